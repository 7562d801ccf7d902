package cn.cyrelio.sipavsdk.http;

/**
 * The PDC server's reply to a dial push, parsed by Gson from {"success": ..., "message": ...}.
 */
public class PushResultBean {

    private boolean success;

    /**
     * Why the push failed; shown to the user.
     */
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
