/*
 * Hosts the shouts screens as child fragments in android.R.id.content. The first child is the
 * combined stream, and each later screen is added on top when a child asks for a switch. Activity
 * results and hidden changes are passed on to the current child in mFragment. When the fragment is
 * not in the menu, ShoutsIntegration.sVisibilityCallback is told about hide and show. A shout id
 * set through the static openShoutId waits until the next show; that shout is then scrolled to and
 * clicked.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenranex.obtavik.shoutsprojekt.api.models.Shout;

public final class ShoutsFragment extends Fragment {

    private static final String TAG = ShoutsFragment.class.getName();

    private ShoutsBaseFragment mFragment;
    /**
     * Static, so a requested id survives until some instance finds it; it is cleared once matched.
     */
    private static String shoutId = null;

    /**
     * When true, onHiddenChanged only passes the change on and does not call the visibility
     * callback.
     */
    private boolean isInMenu = true;

    public static void openShoutId (String id) {
        shoutId = id;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null here; a missing key counts as not in the menu.
        isInMenu = getArguments().getBoolean("is_in_menu", false);

        // The instance is retained across configuration changes; its child is looked up again in
        // onActivityCreated.
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // mFragment is set in onActivityCreated, so results must not arrive before that.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }

    public void onVisible() {

        // Reports visibility 300 ms later on the current thread's Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("fragment_shouts", "visible");
                ShoutsIntegration.sVisibilityCallback.onVisible();
            }
        }, 300);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        mFragment.onHiddenChanged(hidden);

        if (!isInMenu) {
            if (hidden) {
                Log.d("fragment_shouts", "hidden");
                ShoutsIntegration.sVisibilityCallback.onHidden();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("fragment_shouts", "visible");

               // Scroll to and open a shout requested via openShoutId()
               if (shoutId != null) {
                   // The casts require the current child to be a ShoutsStreamCombinedFragment, and
                   // the loop compares each shout's id with the requested one.
                   int maxShouts = ((ShoutsStreamCombinedFragment) mFragment).getAdapter().getItemCount();

                   for (int indexOfShout = 0; indexOfShout < maxShouts; indexOfShout++) {
                       Shout shout = ((ShoutsStreamCombinedFragment) mFragment).getAdapter().getShout(indexOfShout);
                       if (shout != null) {
                           if (shout.id.equals(shoutId)) {
                               ((ShoutsStreamCombinedFragment) mFragment).mRecyclerView.scrollToPosition(indexOfShout);
                               final int id = indexOfShout;

                               Handler handler = new Handler();
                               // Waits 500 ms for the scrolled row to be laid out; if no view
                               // holder exists by then, nothing is clicked.
                               handler.postDelayed(new Runnable() {
                                   public void run() {
                                       RecyclerView.ViewHolder vh = ((ShoutsStreamCombinedFragment) mFragment).mRecyclerView.findViewHolderForAdapterPosition(id);
                                       if (vh != null) vh.itemView.performClick();
                                   }
                               }, 500);


                               // Clearing the id means it is opened only once, and break stops the
                               // search at the first match.
                               shoutId = null;
                               break;
                           }
                       }
                   }
               }
                        ShoutsIntegration.sVisibilityCallback.onVisible();
                    }
                }, 300);

            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The child is created only on first creation. After a restore, it is taken from the child
        // fragment manager.
        if (savedInstanceState == null) {

            final FragmentManager fragmentManager = getChildFragmentManager();
            // Looks for a child saved under TAG before creating a new one, so an existing child is
            // reused.
            mFragment = (ShoutsBaseFragment) fragmentManager.findFragmentByTag(TAG);

            if (mFragment == null) {
                mFragment = new ShoutsStreamCombinedFragment();
                // Each switch request makes a new child of the requested type with the optional
                // parcelable as an argument. The child gets this same listener, so it can request
                // further switches.
                mFragment.setOnSwitchToViewListener(new ShoutsBaseFragment.OnSwitchToViewListener() {
                    @Override
                    public void onSwitchToView(int type, Parcelable obj) {
                        Bundle args = new Bundle();
                        if (obj != null) {
                            args.putParcelable("fragment-parcelable", obj);
                        }

                        if (type == ShoutsIntegration.VIEW_SHOUTS_STREAM) {
                            mFragment = new ShoutsStreamCombinedFragment();
                        } else if (type == ShoutsIntegration.VIEW_SHOUTS_MY_SHOUTS) {
                            mFragment = new ShoutsMyShoutsCombinedFragment();
                        } else if (type == ShoutsIntegration.VIEW_SHOUTS_MY_ANSWERS) {
                            mFragment = new ShoutsMyAnswersFragment();
                        } else if (type == ShoutsIntegration.VIEW_SHOUTS_MY_VOTES) {
                            mFragment = new ShoutsMyVotesFragment();
                        } else if (type == ShoutsIntegration.VIEW_SHOUTS_COMMUNITY_GUIDELINES) {
                            mFragment = new ShoutsGuidelineFragment();
                        }

                        mFragment.setOnSwitchToViewListener(this);
                        mFragment.setArguments(args);

                        // add with addToBackStack stacks the new child on the previous one, so
                        // Back returns to the previous screen.
                        fragmentManager.beginTransaction().add(android.R.id.content, mFragment, TAG).addToBackStack(null).commit();
                    }
                });


                // Only the first child receives is_in_menu; children created by a switch get just
                // the parcelable.
                Bundle args = new Bundle();
                args.putBoolean("is_in_menu", isInMenu);
                mFragment.setArguments(args);

                fragmentManager.beginTransaction().add(android.R.id.content, mFragment, TAG).commitAllowingStateLoss();
            }
        } else {
            // After a restore, the child is taken back from the child fragment manager by TAG, not
            // created again.
            mFragment = (ShoutsBaseFragment) getChildFragmentManager().findFragmentByTag(TAG);
        }
    }



    /**
     * Passes the request to the current child with no object; the switch itself happens in that
     * child's listener call.
     */
    public void switchToView(int type) {
        mFragment.switchToView(type, null);
    }
}
