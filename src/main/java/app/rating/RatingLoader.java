package app.rating;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.lang.ref.WeakReference;

/**
 * Asks the user to rate the app through Play's in-app review after the app was installed or
 * updated.
 */
public final class RatingLoader {

    /**
     * Builds the review manager off the main thread and requests the review flow; the flow is shown
     * only while the activity is still alive.
     */
    public static final class Task extends AsyncTask<Void, Void, ReviewManager> {
        public WeakReference<Activity> activityRef;

        @Override
        protected ReviewManager doInBackground(Void... voids) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return null;
            }
            Context context = activity.getApplicationContext();
            return ReviewManagerFactory.create(context);
        }

        @Override
        protected void onPostExecute(final ReviewManager manager) {
            if (manager == null) {
                return;
            }
            manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(com.google.android.gms.tasks.Task<ReviewInfo> request) {
                    Activity activity = activityRef.get();
                    // A failed request or a closed activity shows nothing; Play decides itself
                    // whether the flow is shown at all.
                    if (!request.isSuccessful() || activity == null || activity.isFinishing()) {
                        return;
                    }
                    manager.launchReviewFlow(activity, request.getResult());
                }
            });
        }
    }
}
