package com.fenvidor.search.find.puzzle;

import android.app.Activity;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * init must run before requestReviewFlow, because both static fields stay null until it does.
 */
public class ReviewHelper {

    public static Activity sContext;
    public static ReviewManager manager;

    public void init(Activity context) {
        manager = ReviewManagerFactory.create(context);
        sContext = context;
    }

    // 静态内部类实现单例模式
    private static class ReviewHelperFactory {
        /**
         * The holder class is initialised on the first getInstance call, which gives one lazily
         * created instance without locking.
         */
        private static final ReviewHelper helper = new ReviewHelper();
    }

    /**
     * 获取ReviewHelper实例对象
     * @return
     */
    public static ReviewHelper getInstance() {
        return ReviewHelperFactory.helper;
    }

    public static void requestReviewFlow() {
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            // ReviewHelper.reviewFinish() is reached only when the request succeeds. A failed
            // request notifies nothing.
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(sContext, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    CocosHelper.runOnGameThread(() -> {
                        // This is evaluated on the game thread, not in the Play task listener.
                        CocosJavascriptJavaBridge.evalString("ReviewHelper.reviewFinish()");
                    });
                });
            }
        });
    }
}
