/*
 * Holds a bounded list of TaskModel objects, two by default. Tasks are added at the end and read
 * and removed at the front through firstTask and removeFirstTask.
 */
package com.cyronex.tgdevicesdk;

import java.util.ArrayList;

public class TaskManager {

    public ArrayList<TaskModel> taskList;
    public int limitTaskNumber;


    public TaskManager(){
        taskList = new ArrayList<>();
        limitTaskNumber = 2;
    }

    /**
     * Negative limits are ignored. Lowering the limit below the current size removes nothing but
     * makes isFull return true.
     */
    public void setLimitTaskNum(int num){
        if(num >= 0){
            limitTaskNumber = num;
        }
    }
    public boolean isEmpty(){
        return taskList.size() == 0;
    }
    public boolean isFull(){
        return taskList.size() >= limitTaskNumber;
    }
    private boolean removeTaskAt(int index){
        if(taskList != null && index < taskList.size()){
            taskList.remove(index);
            return true;
        }
        return false;
    }
    /**
     * Rejects a null task and any task beyond the limit, such as a third one under the default
     * limit of 2.
     */
    public boolean addTask(TaskModel task){
        if(task != null && taskList.size() < limitTaskNumber){
            taskList.add(task);
            return true;
        }
        return false;
    }
    public void removeFirstTask(){
        if(taskList != null && taskList.size() > 0){
            taskList.remove(0);
        }
    }
    public void removeLastTask(){
        if(taskList != null && taskList.size() > 0){
            taskList.remove(taskList.size() - 1);
        }
    }
    public void removeAllTasks(){
        if(taskList != null && taskList.size() > 0){
            taskList.clear();
        }
    }

    /**
     * Returns null on an empty list instead of throwing.
     */
    public TaskModel firstTask(){
        if(taskList != null && taskList.size() > 0){
            return taskList.get(0);
        }

        return null;
    }

}
