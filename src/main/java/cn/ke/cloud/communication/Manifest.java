/*
 * Holds custom permission names as string constants, laid out like Android's generated
 * Manifest.permission class so code can reference them by field.
 */
package cn.ke.cloud.communication;

public final class Manifest {
    public static final class permission {
        public static final
        String C2D_MESSAGE = "cn.ke.cloud.communication.permission.C2D_MESSAGE";

        public static final
        String MESSAGE = "cn.ke.cloud.communication.push.permission.MESSAGE";

        public static final
        String MIPUSH_RECEIVE = "cn.ke.cloud.communication.permission.MIPUSH_RECEIVE";

    }
}
