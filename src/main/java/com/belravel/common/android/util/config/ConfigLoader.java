package com.belravel.common.android.util.config;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Keeps named config documents (XML) in the app's files, so that the last one loaded is there on
 * the next start and when a load fails. A config never saved is an empty document.
 */
public class ConfigLoader {

    private static final String TAG = "ConfigLoader";

    private static File file(String name) {
        // One file per name under the app's files, e.g. "main" becomes config/main.xml.
        return new File(new File(BaseApplication.getInstance().getFilesDir(), "config"), name + ".xml");
    }

    public static void saveConfig(Node config, String name) {
        File file = file(name);
        try {
            // The result of mkdirs is ignored. If the folder can't be made, opening the sink
            // throws and the failure is only logged.
            file.getParentFile().mkdirs();
            // The sink truncates the file, so it holds only the last saved document.
            try (BufferedSink out = Okio.buffer(Okio.sink(file))) {
                out.writeUtf8(config.toString());
            }
        } catch (IOException e) {
            DLog.e("Saving config " + name + " failed", e);
        }
    }

    public static Node retrieveConfig(String name) {
        File file = file(name);
        if (file.isFile()) {
            try {
                try (BufferedSource in = Okio.buffer(Okio.source(file))) {
                    return NodeFactory.nodeFromString(in.readUtf8());
                }
            } catch (Exception e) {
                DLog.e("Reading config " + name + " failed", e);
            }
        }
        DLog.v(TAG, "No config " + name);
        // A new node named after the config is returned rather than null.
        return new Node(name);
    }
}
