package cn.zaltavia.mclient.msaleapp.entity;

/**
 * The envelope of every backend answer: status 0 is success, 10 an unknown session; msg is shown
 * when status is not 0.
 */
public class ServerResponse<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
