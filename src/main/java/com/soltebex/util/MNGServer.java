package com.soltebex.util;

import java.util.HashMap;

/**
 * One ad server of a placement, as the dispatcher gives it: the adapter that serves it ("dfp",
 * "mngperf", ...), its place in the waterfall (lower priority is tried first) and the adapter's
 * parameters.
 */
public class MNGServer {

    private String mName;
    private String mAdapter;
    /**
     * Lower values are tried first. Nothing here keeps priorities unique, so ties are possible.
     */
    private int mPriority;
    private HashMap<String, String> mParams;

    public MNGServer(String name, String adapter, int priority, HashMap<String, String> params) {
        mName = name;
        mAdapter = adapter;
        mPriority = priority;
        mParams = params;
    }

    public String getName() {
        return mName;
    }

    public String getAdapter() {
        return mAdapter;
    }

    public int getPriority() {
        return mPriority;
    }

    /**
     * Returns the stored map itself, the one given to the constructor, so a caller's changes show
     * in this server.
     */
    public HashMap<String, String> getParams() {
        return mParams;
    }
}
