/*
 * Splits an integer into its closest pair of factors, larger first, by testing divisors p until
 * the quotient falls below p: 64 gives (8, 8), 33 gives (11, 3) and 12 gives (4, 3), while a prime
 * such as 7 gives (1, 7) and inputs below 2 give (1, num).
 */
package com.fendavik.telvobex.renderclass;

public class MathUtil {

    //for 2 dimension texture
    public static  GLPoint decompositionNumTo2Nums(int num)
    {
        if (num<2) {
            return GLPoint.Make(1.0f, (float)num);
        }
        int min = num-1;
        int res = 1;
        int p = 2;

        while (p<=num)
        {
            int q = num/p;
            if (num%p==0) {
                if(q<p) break;
                if (q-p <=min) {
                    min = q-p;
                    res = q;
                }
            }
            p++;
        }

        return GLPoint.Make((float)res, (float)num/res);
    }
}
