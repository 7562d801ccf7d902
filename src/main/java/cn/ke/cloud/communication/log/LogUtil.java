package cn.ke.cloud.communication.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static SLF4J wrapper. Every method checks printLog first, so with it false nothing reaches SLF4J
 * at any level.
 */
public class LogUtil {

    /**
     * 开启打印开关
     */
    private static boolean printLog = true;

    /**
     * info
     *
     * @param clazz
     * @param content
     */
    public static void info(Class clazz, String content) {
        if(printLog){
            // Class overloads name the logger after the class's fully qualified name; String
            // overloads use the tag as given.
            Logger logger = LoggerFactory.getLogger(clazz);
            logger.info(content);
        }
    }

    /**
     * info
     *
     * @param clazz
     * @param content
     * @param params
     */
    public static void info(Class clazz, String content, Object... params){
        if(printLog){
            Logger logger = LoggerFactory.getLogger(clazz);
            // Params fill "{}" placeholders in order. A trailing Throwable with no placeholder
            // left is logged as the exception.
            logger.info(content, params);
        }
    }

    /**
     * info
     *
     * @param tag
     * @param content
     */
    public static void info(String tag, String content) {
        if(printLog){
            Logger logger = LoggerFactory.getLogger(tag);
            logger.info(content);
        }
    }

    /**
     * info
     *
     * @param tag
     * @param content
     * @param params
     */
    public static void info(String tag, String content, Object... params){
        if(printLog){
            Logger logger = LoggerFactory.getLogger(tag);
            logger.info(content, params);
        }
    }

    /**
     * warn
     *
     * @param clazz
     * @param content
     */
    public static void warn(Class clazz, String content) {
        if(printLog){
            Logger logger = LoggerFactory.getLogger(clazz);
            logger.warn(content);
        }
    }

    /**
     * warn
     *
     * @param tag
     * @param content
     */
    public static void warn(String tag, String content) {
        if(printLog){
            Logger logger = LoggerFactory.getLogger(tag);
            logger.warn(content);
        }
    }

    /**
     * warn
     *
     * @param tag
     * @param content
     * @param params
     */
    public static void warn(String tag, String content, Object... params) {
        if(printLog){
            Logger logger = LoggerFactory.getLogger(tag);
            logger.warn(content, params);
        }
    }

    /**
     * debug
     *
     * @param clazz
     * @param content
     */
    public static void debug(Class clazz, String content) {
        if(printLog){
            Logger logger = LoggerFactory.getLogger(clazz);
            // Debug output still passes the backend's level filter, so it can be dropped even when
            // printLog is true.
            logger.debug(content);
        }
    }

    /**
     * debug
     *
     * @param tag
     * @param content
     */
    public static void debug(String tag, String content) {
        if(printLog){
            Logger logger = LoggerFactory.getLogger(tag);
            logger.debug(content);
        }
    }

    /**
     * debug
     *
     * @param tag
     * @param content
     * @param params
     */
    public static void debug(String tag, String content, Object... params) {
        if(printLog){
            Logger logger = LoggerFactory.getLogger(tag);
            logger.debug(content, params);
        }
    }

    /**
     * error
     *
     * @param clazz
     * @param content
     */
    public static void error(Class clazz, String content) {
        if(printLog){
            Logger logger = LoggerFactory.getLogger(clazz);
            logger.error(content);
        }
    }

    /**
     * error
     *
     * @param tag
     * @param content
     */
    public static void error(String tag, String content) {
        if(printLog){
            Logger logger = LoggerFactory.getLogger(tag);
            logger.error(content);
        }
    }

    /**
     * error
     *
     * @param clazz
     * @param message
     * @param throwable
     */
    public static void error(Class clazz, String message, Throwable throwable) {
        if(printLog){
            Logger logger = LoggerFactory.getLogger(clazz);
            // The throwable goes as its own argument so its stack trace is printed, not just its
            // toString.
            logger.error(message, throwable);
        }
    }

    /**
     * error
     *
     * @param tag
     * @param message
     * @param throwable
     */
    public static void error(String tag, String message, Throwable throwable) {
        if(printLog){
            Logger logger = LoggerFactory.getLogger(tag);
            logger.error(message, throwable);
        }
    }

    /**
     * error
     *
     * @param tag
     * @param content
     * @param params
     */
    public static void error(String tag, String content, Object... params) {
        // A call like error(tag, msg, throwable) binds to the Throwable overload, not this one,
        // because Java picks the most specific signature.
        if(printLog){
            Logger logger = LoggerFactory.getLogger(tag);
            logger.error(content, params);
        }
    }
}
