/*
 * Remembers task ids across runs as empty marker files in the persistent push.taskid FileCache,
 * each file named by the hex digest of its id. isDuplicate checks for the marker and creates it
 * when absent. It holds a class-wide lock, so two threads in this class can't both treat the same
 * id as new.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

import java.io.IOException;

public class RequestDeduplicator {
    public static final FileCache TASK_ID_FILTER = FileCache
            .builder("push.taskid")
            .persistent(true)
            .version(3)
            .mode(FileCache.DEFAULT_MODE)
            .build();

    private static void storeDigest(@NonNull String taskId) {
        String digest = digestHex(taskId);
        try {
            FileHelper.createFile(TASK_ID_FILTER.getFile(digest));
        } catch (IOException e) {
            // If the marker can't be created, the error is only printed, and the same id will
            // count as new on its next check.
            e.printStackTrace();
        }
    }

    @NonNull
    private static String digestHex(@NonNull String taskId) {
        // The id's bytes are digested and hex-encoded to form the marker's file name, so equal ids
        // always map to the same file.
        return HexEncoder.encode(DigestFactory.create().digest(taskId.getBytes()));
    }

    // Returns true if the task id was seen before; otherwise records it and returns false.
    static boolean isDuplicate(@NonNull String taskId) {
        synchronized (RequestDeduplicator.class) {
            // Empty ids are never recorded and always count as new.
            if (StringHelper.isEmpty(taskId)) {
                return false;
            }
            boolean exists = TASK_ID_FILTER.getFile(digestHex(taskId)).exists();
            if (!exists) {
                storeDigest(taskId);
            }
            return exists;
        }
    }


}
