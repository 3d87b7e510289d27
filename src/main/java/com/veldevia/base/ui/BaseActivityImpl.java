/*
 * Process-wide registry of IOnBaseActivityLife observers that BaseActivity calls from each of its
 * lifecycle methods; each event is passed to every registered observer in registration order.
 * Observers are keyed by getTag(): addLife ignores an observer whose tag is already present,
 * remoteLife removes by tag and removeLife removes by object. Each dispatch catches and logs
 * exceptions per observer, so one failing observer does not stop the rest.
 */
package com.veldevia.base.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功 能：Activity生命周期监听
 */


public class BaseActivityImpl {

    /**
     * volatile with the synchronized double check in getInstance, so exactly one instance is
     * created even if threads race on the first call.
     */
    private static volatile BaseActivityImpl instance = null;

    private List<IOnBaseActivityLife> lifes = new ArrayList<>();

    private BaseActivityImpl() {

    }

    public static BaseActivityImpl getInstance() {
        if (instance == null) {
            synchronized (BaseActivityImpl.class) {
                if (instance == null) {
                    instance = new BaseActivityImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Two OnBaseActivityLifeAdapter subclasses that keep the default tag both report "default", so
     * only the first one added is kept.
     */
    public void addLife(IOnBaseActivityLife life){
        for (int i = 0; i < lifes.size(); i ++){
            if ( lifes.get(i).getTag().equals(life.getTag())){
                return;
            }
        }
        lifes.add(life);
    }

    public void removeLife(IOnBaseActivityLife life){
        lifes.remove(life);
    }

    /**
     * Removes only the first observer with this tag; an unknown tag changes nothing.
     */
    public void remoteLife(String life){
        IOnBaseActivityLife  im = null;
        for (int i = 0; i < lifes.size(); i ++){
            if ( lifes.get(i).getTag().equals(life)){
                im = lifes.get(i);
                break;
            }
        }
        if (im != null){
            lifes.remove(im);
        }
    }

    public void onCreate(Activity activity){
        for (int i = 0; i < lifes.size(); i ++){
            try {
                lifes.get(i).onCreate(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onResume(Activity activity){
        for (int i = 0; i < lifes.size(); i ++){
            try {
                lifes.get(i).onResume(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPause(Activity activity){
        for (int i = 0; i < lifes.size(); i ++){
            try {
                lifes.get(i).onPause(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onStart(Activity activity){
        for (int i = 0; i < lifes.size(); i ++){
            try {
                lifes.get(i).onStart(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onStop(Activity activity){
        for (int i = 0; i < lifes.size(); i ++){
            try {
                lifes.get(i).onStop(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onDestroy(Activity activity){
        for (int i = 0; i < lifes.size(); i ++){
            try {
                lifes.get(i).onDestroy(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Observers must return a stable, non-null tag, since addLife and remoteLife compare tags with
     * equals.
     */
    public interface IOnBaseActivityLife{
        String getTag();
        void onCreate(Activity activity);
        void onResume(Activity activity);
        void onPause(Activity activity);
        void onStart(Activity activity);
        void onStop(Activity activity);
        void onDestroy(Activity activity);
    }

    /**
     * No-op base for observers that need only some callbacks; override getTag to register more
     * than one.
     */
    public static class OnBaseActivityLifeAdapter implements IOnBaseActivityLife{

        @Override
        public String getTag() {
            return "default";
        }

        @Override
        public void onCreate(Activity activity) {

        }

        @Override
        public void onResume(Activity activity) {

        }

        @Override
        public void onPause(Activity activity) {

        }

        @Override
        public void onStart(Activity activity) {

        }

        @Override
        public void onStop(Activity activity) {

        }

        @Override
        public void onDestroy(Activity activity) {

        }
    }
}
