/*
 * Builds a fixed menu of six PersonalFunction entries once, in the constructor, and returns the
 * same list on every call. Each entry pairs a key string resource with a title, an icon and a flag
 * for the trailing arrow. A key resource must be one that PersonalFragment compares against, or a
 * tap on that row does nothing.
 */
package com.telvobex.uvctransmission.baseproject.ui.person;

import androidx.lifecycle.ViewModel;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.ui.person.data.PersonalFunction;

import java.util.ArrayList;
import java.util.List;

public class PersonalViewModel extends ViewModel {

    private List<PersonalFunction> functionList;

    public PersonalViewModel() {
        initData();
    }


    private void initData() {
        functionList = new ArrayList<>();
        // The order of these calls is the order the rows are displayed in.
        functionList.add(new PersonalFunction(R.string.key_feedback, R.string.title_feedback, R.drawable.ic_feedback, true));
        functionList.add(new PersonalFunction(R.string.key_about_us, R.string.title_about, R.drawable.ic_about_us, true));
        functionList.add(new PersonalFunction(R.string.key_log, R.string.title_log, R.drawable.ic_log, false));
        functionList.add(new PersonalFunction(R.string.key_about_app, R.string.关于应用, R.drawable.ic_about_app, false));
        functionList.add(new PersonalFunction(R.string.key_after_sales_feedback, R.string.售后反馈, R.mipmap.ic_after_sales_feedback, true));
        functionList.add(new PersonalFunction(R.string.key_email_subscription, R.string.邮箱订阅, R.mipmap.ic_email_subscription, true));
    }

    /**
     * Returns the stored list itself, so a caller's changes would show up in the adapter that
     * holds it.
     */
    public List<PersonalFunction> getFunctionList() {
        return functionList;
    }
}
