package obtavik.com.crowdradiocore.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.activities.MainActivity;
import obtavik.com.crowdradiocore.ui.adapter.PlaylistListAdapter;
import obtavik.com.models.request.FilterRequest;
import obtavik.com.models.request.StreamMetaRequest;
import obtavik.com.models.response.appstart.StreamDescription;
import obtavik.com.models.response.streams.StreamMetaData;
import obtavik.com.models.response.streams.StreamMetaResponse;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseCallback;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows one stream's playlist under its player module. Each reload asks the server for the songs
 * around the current one and hands the song playing now to the player service, which shows it in
 * the player and the notification.
 */
public class PlaylistModuleFragment extends Fragment {

    /**
     * Set only from the arguments in onCreate, so the fragment must be made through newInstance;
     * onCreateView and reloadPlaylist read it without a null check.
     */
    private StreamDescription streamDescription;

    /**
     * The adapter reads this list, so it is filled in place.
     */
    private List<StreamMetaData> playlist = new ArrayList<>();
    /**
     * Null until onCreateView has run; reloadPlaylist checks for that before redrawing.
     */
    private PlaylistListAdapter playlistListAdapter;

    /**
     * The description goes into the arguments bundle rather than a field, so it is still there
     * when the system recreates the fragment.
     */
    public static Fragment newInstance(StreamDescription streamDescription) {
        Fragment fragment = new PlaylistModuleFragment();
        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putSerializable("STREAM_DESCRIPTION", streamDescription);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        streamDescription = (StreamDescription) getArguments().getSerializable("STREAM_DESCRIPTION");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playlist_module, container, false);

        ListView playlistView = ButterKnife.findById(rootView, R.id.fragment_playlist_module_listview);
        // The adapter keeps this same list object, which is why reloadPlaylist refills it in place
        // and then notifies.
        playlistListAdapter = new PlaylistListAdapter(getActivity(), playlist, streamDescription.getBranding());
        playlistView.setAdapter(playlistListAdapter);

        return rootView;
    }

    /**
     * Asks the server for the stream's playlist. The song playing now is always passed on; the
     * list itself is redrawn only while the page is visible.
     *
     * @param _pageVisible whether the stream's page is shown
     */
    public void reloadPlaylist(final boolean _pageVisible) {
        StreamMetaRequest streamMetaRequest = new StreamMetaRequest();
        streamMetaRequest.setApiKey(ConfigSharedPreferenceManager.getApiKey(getContext()));
        // Only this stream's id is asked for, and the answer's metadata map is read under that
        // same id.
        streamMetaRequest.setFilter(new FilterRequest(Collections.singletonList(streamDescription.getId())));

        Api.postStreamMeta(streamMetaRequest, new IResponseCallback() {
            @Override
            public void onResponse(Object _response) {
                // The body is null on an HTTP error, and the fragment may have left its activity
                // while the call ran.
                if (_response == null || !(getActivity() instanceof MainActivity)) {
                    return;
                }
                List<StreamMetaData> streamMeta = ((StreamMetaResponse) _response).getMetadata().get(streamDescription.getId());
                if (streamMeta == null) {
                    return;
                }

                // Each entry marked present is passed on, in list order, so with several such
                // entries setCurrentSong runs once for each.
                for (StreamMetaData streamMetaData : streamMeta) {
                    if (streamMetaData.getSequence() == StreamMetaData.SequenceOptions.present) {
                        ((MainActivity) getActivity()).setCurrentSong(streamDescription, streamMetaData);
                    }
                }

                // Before onCreateView there is no adapter. While the page is hidden the shown list
                // keeps its old songs.
                if (_pageVisible && playlistListAdapter != null) {
                    playlist.clear();
                    playlist.addAll(streamMeta);
                    playlistListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String _message) {
                // A failure is only logged; the list and the current song stay as they were.
                Log.d("ObtaVik App", "playlist: reload failed " + _message);
            }
        });
    }
}
