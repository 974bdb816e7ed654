// Stand-in for AndroidX fragment's FragmentManager: a committed transaction inflates each fragment's
// view, adds it to its container and then calls onViewCreated.
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public Transaction beginTransaction() {
        return new Transaction();
    }

    public class Transaction {
        private final List<Object[]> adds = new ArrayList<>();

        public Transaction add(int containerViewId, Fragment fragment) {
            adds.add(new Object[]{containerViewId, fragment});
            return this;
        }

        /**
         * Here the adds run at once, in order. AndroidX's commit only schedules the transaction on
         * the main thread; commitNow is the synchronous form.
         */
        public int commit() {
            for (Object[] add : adds) {
                ViewGroup container = activity.findViewById((Integer) add[0]);
                Fragment fragment = (Fragment) add[1];
                fragment.activity = activity;
                View view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
                if (view != null) {
                    container.addView(view);
                    fragment.onViewCreated(view, null);
                }
            }
            return 0;
        }
    }
}
