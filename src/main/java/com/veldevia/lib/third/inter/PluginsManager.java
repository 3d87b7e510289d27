/*
 * Holds one instance of each optional plugin, created by reflection from a fixed class name in the
 * constructor, and hands them out through static getters. A plugin whose class is absent or cannot
 * be built is left null, so any getter may return null and callers must check before use.
 * getInstance builds the shared object lazily on first access, and every static getter goes
 * through it.
 */
package com.veldevia.lib.third.inter;

/**
 * 描述: 管理接口
 */

public class PluginsManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile PluginsManager mInstance;
    /**
     * Each field below is filled once by the constructor and stays null when its class is absent.
     */
    IGeTui geTui;
    IPoly poly;
    IBugTags bugTags;
    IGensee gensee;
    IBugly bugly;
    ISensorsData sensorsData;
    IYouZan youZan;
    IShare share;
    IShortcutBadge shortcutBadge;
    IMusic music;
    IGrowing growing;
    IFeedBack feedBack;
    IPay pay;
    IUmeng umeng;
    IPhoto photo;
    ICourse course;
    IMedia media;
    IHotfix hotfix;
    IReact react;
    IUser user;
    IVeldevia veldevia;

    /**
     * Loads each implementation by fixed class name, one after another. Lookup and instantiation
     * errors are absorbed by getImpl, but a ClassCastException from an assignment here lands in
     * this catch, which prints it and leaves every later field null.
     */
    public PluginsManager() {
        try {
            gensee = getImpl("com.veldevia.third.impl.GenseePlayerImpl");
            geTui = getImpl("com.veldevia.third.impl.GeTuiImpl");
            poly = getImpl("com.veldevia.third.impl.PolyImpl");
            bugTags = getImpl("com.veldevia.third.impl.BugTagsImpl");
            bugly = getImpl("com.veldevia.third.impl.BuglyImpl");
            sensorsData = getImpl("com.veldevia.third.impl.SensorsDataImpl");
            youZan = getImpl("com.veldevia.third.impl.YouZanImpl");
            share = getImpl("com.veldevia.third.impl.ShareImpl");
            shortcutBadge = getImpl("com.veldevia.third.impl.ShortcutBadgeImpl");
            music = getImpl("com.veldevia.third.impl.MusicImpl");
            growing = getImpl("com.veldevia.third.impl.GrowingImpl");
            feedBack = getImpl("com.veldevia.third.impl.FeedBackImpl");
            pay = getImpl("com.veldevia.third.impl.PayImpl");
            umeng = getImpl("com.veldevia.third.impl.UmengImpl");
            photo = getImpl("com.veldevia.third.impl.PhotoImpl");
            course = getImpl("com.veldevia.third.impl.CourseImpl");
            media = getImpl("com.veldevia.third.impl.MediaImpl");
            hotfix = getImpl("com.veldevia.third.impl.HotfixImpl");
            react = getImpl("com.veldevia.third.impl.ReactImpl");
            user = getImpl("com.veldevia.third.impl.UserImpl");
            veldevia = getImpl("com.veldevia.third.impl.VeldeviaImpl");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 反射创建实现类，类不存在或无法实例化时返回 null
     */
    private  <T> T getImpl(String className) {
        try {
            // newInstance below needs an accessible no-argument constructor on the loaded class.
            Class<?> clazz = Class.forName(className);
            // T is erased, so this cast checks nothing; a wrong type only fails when the caller
            // assigns the result to a typed field.
            T t = (T) clazz.newInstance();
            return t;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two threads that both saw null from each building one.
     */
    public static PluginsManager getInstance(){
        if (mInstance == null){
            synchronized (PluginsManager.class){
                if (mInstance == null){
                    mInstance = new PluginsManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Every getter below calls getInstance, so the first one called loads all plugins, and each
     * returns null when its plugin was not loaded.
     */
    public static IGeTui getGeTui(){
        return getInstance().geTui;
    }

    public static IPoly getPoly(){
        return getInstance().poly;
    }

    public static IBugTags getBugTags(){
        return getInstance().bugTags;
    }

    public static IGensee getGensee() {
        return getInstance().gensee;
    }

    public static IBugly getBugly(){
        return getInstance().bugly;
    }

    public static ISensorsData getSensorsData() {
        return getInstance().sensorsData;
    }

    public static IYouZan getYouZan() {
        return getInstance().youZan;
    }

    public static IShare getShare() {
        return getInstance().share;
    }

    public static IShortcutBadge getShortcutBadge() {
        return getInstance().shortcutBadge;
    }

    public static IMusic getMusic() {
        return getInstance().music;
    }

    public static IGrowing getGrowing() {
        return getInstance().growing;
    }

    public static IFeedBack getFeedBack() {
        return getInstance().feedBack;
    }

    public static IPay getPay() {
        return getInstance().pay;
    }

    public static IUmeng getUmeng() {
        return getInstance().umeng;
    }

    public static IPhoto getPhoto() {
        return getInstance().photo;
    }

    public static ICourse getCourse() {
        return getInstance().course;
    }

    public static IMedia getMedia() {
        return getInstance().media;
    }

    public static IHotfix getHotfix() {
        return getInstance().hotfix;
    }

    public static IReact getReact() {
        return getInstance().react;
    }

    public static IUser getUser() {
        return getInstance().user;
    }

    public static IVeldevia getVeldevia() {
        return getInstance().veldevia;
    }
}
