package cn.cyrelio.sipavsdk.interfaces;

import com.juphoon.cloud.JCMediaChannel;
import com.juphoon.cloud.JCMediaChannelParticipant;

/**
 * 用于视频会议回调相关
 * <p>
 */

public interface RoomEventListener {

    /**
     * 会议加入调用
     *
     * @param succ
     * @param reason
     * @param content
     */
    void onJoin(boolean succ, int reason, String content);


    /**
     * 会议离开
     *
     * @param reason
     * @param content
     */
    void onLeave(int reason, String content);

    /**
     * 会议停止.停止后应该不可以调用成员相关业务
     *
     * @param succ   是否成功
     * @param reason 停止原因
     */
    void onStop(boolean succ, int reason);

    /**
     * 有成员加入会议,若此成员是自己,则入参会时也会回调
     *
     * @param participant
     */
    void onParticipantJoin(JCMediaChannelParticipant participant);

    /**
     * Passes the ChangeParam along with the participant, so listeners can react to the specific
     * change.
     */
    void onParticipantUpdate(JCMediaChannelParticipant participant, JCMediaChannelParticipant.ChangeParam changeParam);

    void onParticipantLeft(JCMediaChannelParticipant participant);

    void onParticipantVolumeChange(JCMediaChannelParticipant participant);

    void onMessageReceive(String from, String to, String content);

    /**
     * Reports changes to the media channel itself, so no participant is passed.
     */
    void onMediaChannelPropertyChange(JCMediaChannel.PropChangeParam param);
}
