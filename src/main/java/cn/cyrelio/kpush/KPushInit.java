/*
 * Starts push for the app: it stores the wakeup action, initializes the Umeng client, then
 * registers at most one vendor channel, chosen by the ROM name. Callers get the single instance
 * through getInstance and call init with the Application. The stored action is what the message
 * and click handlers later set on their intents, so init should run before messages are handled.
 * Xiaomi, Meizu and OPPO read their credentials from manifest meta-data under the key constants;
 * Huawei and vivo register with the Application alone. A ROM name that matches no branch leaves
 * only Umeng active.
 */
package cn.cyrelio.kpush;

import android.app.Application;

import cn.cyrelio.kpush.core.UMengPushClient;
import cn.cyrelio.kpush.util.LogUtil;
import cn.cyrelio.kpush.util.PushUtils;
import cn.cyrelio.kpush.util.RomUtils;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class KPushInit {

    private static final String KEY_XIAOMI_APPID = "MIPUSH_APPID";
    private static final String KEY_XIAOMI_APPKEY = "MIPUSH_APPKEY";
    private static final String KEY_OPPO_APPKEY = "OPPO_APPKEY";
    private static final String KEY_OPPO_APPSECRET = "OPPO_APPSECRET";
    private static final String KEY_MEIZU_APPID = "MEIZU_APPID";
    private static final String KEY_MEIZU_APPKEY = "MEIZU_APPKEY";

    private static KPushInit kPushInit;

    private KPushInit() {
    }

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static KPushInit getInstance() {
        if (kPushInit == null) {
            kPushInit = new KPushInit();
        }
        return kPushInit;
    }

    /**
     * 初始化推送组件
     *
     * @param application 当前原有的application
     * @param wakeupAction 唤醒拉起原有应用的action
     */
    public void init(Application application, String wakeupAction, String pushAppKey) {
        LogUtil.d("KPushInit init()");
        // Kept in a static field because the handlers never get a reference to this object and
        // read the action from there when they build intents.
        Constant.WAKEUP_ACTION = wakeupAction;

        // 友盟推送初始化
        UMengPushClient.getInstance().init(application, pushAppKey);

        // 国内厂商推送初始化
        String romName = RomUtils.getRom().getRomName();
        LogUtil.e("romName===" + romName);
        // Names are compared case-sensitively, except the OPPO fallback, which uses
        // equalsIgnoreCase; for example "MIUI" matches no branch, while "oppo" reaches the OPPO
        // branch.
        if (romName.equals("miui")) {
            LogUtil.i("xiaomi device, register mipush************ ");
            // Both values come from the application's manifest meta-data under the key constants
            // declared above.
            String xiaomiId = PushUtils.getStringValueInMetaData(application, KEY_XIAOMI_APPID);
            String xiaomiKey = PushUtils.getStringValueInMetaData(application, KEY_XIAOMI_APPKEY);

            LogUtil.e("xiaomiId=" + xiaomiId);
            LogUtil.e("xiaomiKey=" + xiaomiKey);
            MiPushRegistar.register(application, xiaomiId, xiaomiKey);
        } else if (romName.equals("emui")) {
            LogUtil.i("huawei device, register huaweipush************ ");
            HuaWeiRegister.register(application);
        } else if (romName.equals("flyme")) {
            LogUtil.i("meizu device, register meizupush************ ");
            String meizuId = PushUtils.getStringValueInMetaData(application, KEY_MEIZU_APPID);
            String meizuKey = PushUtils.getStringValueInMetaData(application, KEY_MEIZU_APPKEY);

            LogUtil.e("meizuId=" + meizuId);
            LogUtil.e("meizuKey=" + meizuKey);
            MeizuRegister.register(application, meizuId, meizuKey);
        } else if (romName.equals("colorOs") || romName.equalsIgnoreCase("OPPO")) {
            LogUtil.i("oppo device, register oppopush************ ");
            String oppoKey = PushUtils.getStringValueInMetaData(application, KEY_OPPO_APPKEY);
            String oppoSecret = PushUtils.getStringValueInMetaData(application, KEY_OPPO_APPSECRET);

            LogUtil.e("oppoKey=" + oppoKey);
            // 不输出密钥本身
            LogUtil.e("oppoSecret=" + (oppoSecret != null ? "***" : null));
            OppoRegister.register(application, oppoKey, oppoSecret);
        } else if (romName.equals("Funtouch")) {
            LogUtil.i("vivo device, register vivopush************ ");
            VivoRegister.register(application);
        }
    }

}
