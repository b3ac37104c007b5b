/*
 * Holds a task's type, level count and target value, plus progress that starts at 0. The task is
 * complete once progress reaches or passes the target.
 */
package com.c.a.a.battle;

public class TaskProgress {
    
    public int typeId;
    public int count;
    public float target;
    public float progress;
    
    public TaskProgress(int type, int level, float value) {
        typeId = type;
        count = level;
        target = value;
        progress = 0;
    }
    
    public boolean isComplete() {
        return progress >= target;
    }
}
