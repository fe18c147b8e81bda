/*
 * Fixed-capacity ring of LutFile entries. Files are appended until the limit is reached; after
 * that each new file overwrites the slot at lutFileTailPos, the oldest one, and the evicted file
 * is returned so the caller can release its texture. selectedLutFileIndex follows the last file
 * enqueued or found. initWithLimitNum must run before any other call.
 */
package com.fendavik.telvobex.renderclass;

import java.util.ArrayList;
import java.util.List;

public class LutFileCache {
    ArrayList<LutFile>  lutFileAry;
    int                    selectedLutFileIndex;
    int                     lutFileTailPos;
    int                   limitFileNum;

    /**
     * A limit of zero or less falls back to 3.
     */
    public LutFileCache initWithLimitNum(int number) {
        selectedLutFileIndex = -1;
        lutFileTailPos = 0;
        if (number > 0) {
            limitFileNum = number;
        }else {
            limitFileNum = 3;
        }
        lutFileAry = new ArrayList<LutFile>();

        return this;
    }

    /**
     * Matches by abslutePath and, on a hit, makes that slot the selected one.
     */
    public boolean findLutFile(LutFile lutFile)
    {
        int index = travelLutCacheAry(lutFile.abslutePath);
        if (index >=0) {
            selectedLutFileIndex = index;
            return true;
        }
        return false;
    }

    public LutFile getSelectedFile() {
        if (selectedLutFileIndex >= 0 && selectedLutFileIndex < lutFileAry.size()) {
            return lutFileAry.get(selectedLutFileIndex);
        }
        return null;
    }

    /**
     * Until the cache is full the tail equals the list size, so this returns null; once full it
     * returns the next file to be evicted.
     */
    public LutFile getTailFile() {
        if (lutFileTailPos >= 0 && lutFileTailPos < lutFileAry.size()) {
            return lutFileAry.get(lutFileTailPos);
        }
        return null;
    }

    /**
     * Returns null for an empty cache. Only ids above 0 are listed, so files still at texId -1 are
     * left out.
     */
    public List getAllTexIds() {
        if (lutFileAry==null || lutFileAry.size()==0) {
            return null;
        }

        List<Integer> integers = new ArrayList<Integer>();
        for (LutFile lutFile : lutFileAry) {
            if (lutFile.texId > 0) {
                integers.add(lutFile.texId);
            }
        }

        return integers;
    }

    //private
    private int travelLutCacheAry(String absolutePath) {
        int index = -1;

        for (int i = 0; i< lutFileAry.size(); i++) {
            if (lutFileAry.get(i).abslutePath.equals(absolutePath)) {
                return i;
            }
        }

        return index;
    }

    /**
     * With a limit of 3, files A, B and C land in slots 0, 1 and 2 while the tail moves 1, 2, 0. D
     * then replaces A in slot 0, A is returned, and the tail moves to 1.
     */
    public LutFile enqueLutFile(LutFile lutFile) {
        if (lutFileAry.size() < limitFileNum) {
            lutFileAry.add(lutFile);
            selectedLutFileIndex = lutFileTailPos;
            lutFileTailPos = (selectedLutFileIndex+1)%limitFileNum;
            return null;
        }else {
            LutFile extraFile = lutFileAry.get(lutFileTailPos);
            lutFileAry.set(lutFileTailPos, lutFile);
            selectedLutFileIndex = lutFileTailPos;
            lutFileTailPos = (selectedLutFileIndex+1)%limitFileNum;
            return extraFile;
        }
    }


}
