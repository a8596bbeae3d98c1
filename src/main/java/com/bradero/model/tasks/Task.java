/*
 * Holds a multi-step spoken task whose subclasses supply input handling and their own parcel
 * fields, while execute simply hands its arguments to handleInput. Parceling writes the type
 * ordinal, then the finished flag, then the subclass fields, and the creator reads them back in
 * that same order, so each subclass's toParcel and readFromParcel must mirror each other.
 */
package com.bradero.model.tasks;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A spoken dialog of several steps. Each step speaks a prompt and gets the recognized phrases back
 * through handleInput. The parcel starts with the type, so the CREATOR rebuilds the subclass.
 */
public abstract class Task implements Parcelable {

    public static final Parcelable.Creator<Task> CREATOR = new Parcelable.Creator<Task>() {
        public Task createFromParcel(Parcel in) {
            // Any type other than TASK_SEND_SMS becomes a TaskDismissAlarm, and an ordinal out of
            // range throws ArrayIndexOutOfBoundsException. Reordering the TaskType constants
            // changes which subclass a stored ordinal rebuilds.
            Task task = TaskType.values()[in.readInt()] == TaskType.TASK_SEND_SMS
                    ? new TaskSendSmsMessage() : new TaskDismissAlarm();
            task.finished = in.readByte() != 0;
            task.readFromParcel(in);
            return task;
        }

        public Task[] newArray(int size) {
            return new Task[size];
        }
    };
    private final TaskType type;
    protected boolean finished;
    /**
     * Not written to the parcel, so a rebuilt task starts with a null callback.
     */
    protected TaskCallback callback;

    public Task(TaskType type) {
        this.type = type;
    }

    public abstract boolean handleInput(Boolean positive, List<String> results, TaskCallback callback);

    public abstract void setArguments(String[] arguments);

    protected abstract void readFromParcel(Parcel parcel);

    protected abstract void toParcel(Parcel parcel, int flags);

    public boolean execute(Boolean positive, List<String> results, TaskCallback callback) {
        return handleInput(positive, results, callback);
    }

    public boolean isFinished() {
        return finished;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeByte((byte) (finished ? 1 : 0));
        toParcel(dest, flags);
    }
}
