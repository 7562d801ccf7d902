/*
 * An immutable message that Android rebuilds from a Parcel through CREATOR. writeToParcel and the
 * Parcel constructor must keep one order: type, title, text, url, custom, then the extra map as a
 * count followed by alternating key and value strings.
 */
package cn.cyrelio.kpush.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Push message handed to the app: travels as the "pushMsg" extra of the wakeup intent.
 */
public class UMPushMsg implements Parcelable {
    /**
     * 消息来源，0 为友盟
     */
    public final int type;
    public final String title;
    public final String text;
    public final String url;
    public final String custom;
    public final Map<String, String> extra;

    public UMPushMsg(int type, String title, String text, String url, String custom, Map<String, String> extra) {
        this.type = type;
        this.title = title;
        this.text = text;
        this.url = url;
        this.custom = custom;
        this.extra = extra;
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; a field added to one side only would
     * shift every later value.
     */
    protected UMPushMsg(Parcel in) {
        type = in.readInt();
        title = in.readString();
        text = in.readString();
        url = in.readString();
        custom = in.readString();
        // A null map is written as size -1 and read back as null.
        int size = in.readInt();
        if (size < 0) {
            extra = null;
        } else {
            // Size 0 gives an empty map, not null. The rebuilt map is always a HashMap, so the
            // entry order of the written map is not kept.
            extra = new HashMap<>();
            for (int i = 0; i < size; i++) {
                extra.put(in.readString(), in.readString());
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(url);
        dest.writeString(custom);
        if (extra == null) {
            // -1 keeps null apart from an empty map; for example a two-entry map is written as 2,
            // key1, value1, key2, value2.
            dest.writeInt(-1);
        } else {
            dest.writeInt(extra.size());
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public static final Creator<UMPushMsg> CREATOR = new Creator<UMPushMsg>() {
        @Override
        public UMPushMsg createFromParcel(Parcel in) {
            return new UMPushMsg(in);
        }

        @Override
        public UMPushMsg[] newArray(int size) {
            return new UMPushMsg[size];
        }
    };

    @Override
    public String toString() {
        return "UMPushMsg{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", url='" + url + '\'' +
                ", custom='" + custom + '\'' +
                ", extra=" + extra +
                '}';
    }
}
