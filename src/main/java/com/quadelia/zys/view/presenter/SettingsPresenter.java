/*
 * Measures and clears folders on disk and signs the user out. The size and delete methods walk a
 * directory tree by recursion and keep no state. logout clears the user cache first, then posts an
 * EventLogout on the default EventBus, and only then calls back the view.
 */
package com.quadelia.zys.view.presenter;

import com.quadelia.zys.cache.UserCache;
import com.quadelia.zys.event.EventLogout;
import com.quadelia.zys.view.ISettingsView;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Cache size and clearing, and logout.
 */
public class SettingsPresenter {

    private ISettingsView settingsView;

    public SettingsPresenter(ISettingsView settingsView) {
        this.settingsView = settingsView;
    }

    /**
     * Size of the folder and everything below it, in MB.
     */
    public double getFolderSize(File file) {
        // Divides the byte count by 1024 × 1024, so 3,145,728 bytes gives 3.0.
        return sizeOf(file) / (1024.0 * 1024.0);
    }

    private long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or a missing path, so that node counts its own
        // length instead, which is 0 when the path is missing.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * Deletes everything below path, and path itself when deleteThisPath holds.
     */
    public void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getPath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /**
     * Forgets the user, tells the open screens (the user centre closes) and the view.
     */
    public void logout() {
        UserCache.instance().clear();
        EventBus.getDefault().post(new EventLogout());
        settingsView.onLogoutCompleted();
    }
}
