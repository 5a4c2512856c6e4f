package res;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's id resources, one field per name the code reads.
 */
public final class PollIds {
    public static int poll_txtQuestion = R.id.poll_txtQuestion;
}
