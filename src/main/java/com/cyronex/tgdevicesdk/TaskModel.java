/*
 * Groups frames into a task that starts in WaitRun and carries two TaskBlock callbacks.
 */
package com.cyronex.tgdevicesdk;

import java.util.ArrayList;

public class TaskModel {

    public ArrayList<FrameModel> _framesAry;
    public TaskState _state;
    public int _framesNum;

    public String _taskName;

    public TaskBlock frameFinishBlock;

    public TaskBlock taskFinishBlock;

    /**
     * Copies the references into a new list, so later changes to the caller's list do not reach
     * the task; _framesNum is fixed here.
     */
    public TaskModel(ArrayList<FrameModel> frames) {
        _framesAry = new ArrayList<>(1);
        for (FrameModel fram : frames) {
            _framesAry.add(fram);
        }
        _state = TaskState.WaitRun;
        _framesNum = _framesAry.size();
    }

    public TaskModel(FrameModel fram) {
        _framesAry = new ArrayList<>(1);
        _framesAry.add(fram);
        _state = TaskState.WaitRun;
        _framesNum = _framesAry.size();
    }

}
