package cn.ke.cloud.communication.ui.account;

/**
 * Reply of the account server, read from its JSON by Gson: whether the request succeeded and the
 * message to show.
 */
public class RegisterBean {

    private boolean success;
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
