/*
 * Keeps an in-memory index of accompaniment downloads, loaded from a JSON cache file when the
 * lazily created singleton is first requested. Models are split into priorityList
 * (AccompFiles.isDownloaded true at load) and regularList, while groupsById maps each track id to
 * its AccoDownload. Each method that changes the lists writes regularList followed by priorityList
 * back to the same cache path, and most then post an event on MainLooperMessageBus.
 */
package com.galleza.lovepiggy;

import android.util.SparseArray;

import com.quavatro.cyvozo.entity.acco.AccoModel;
import com.quavatro.cyvozo.entity.acco.AccompanyListModel;

import java.util.ArrayList;

public class AccoDownloadStore {
    private static AccoDownloadStore instance;
    /**
     * Keyed by track.id. Entries are added by load and addDownload, and removed by delete and by
     * the capacity eviction in addDownload.
     */
    private SparseArray<AccoDownload> groupsById = new SparseArray<>();
    /**
     * Index 0 holds the most recent model: onDownloadFinished and moveToFront insert there, and
     * eviction takes from the end.
     */
    private ArrayList<AccoModel> priorityList = new ArrayList<>();
    private ArrayList<AccoModel> regularList = new ArrayList<>();

    private AccoDownloadStore() {
        load();
    }

    public static AccoDownloadStore getInstance() {
        if (instance == null) {
            instance = new AccoDownloadStore();
        }
        return instance;
    }

    private void load() {
        // A null result or empty results list leaves all three collections empty.
        AccompanyListModel listModel = (AccompanyListModel) JsonFileCache.readJson(JsonFileCache.accompanyListPath(), AccompanyListModel.class);
        if (listModel != null && !CollectionHelpers.isEmpty(listModel.results)) {
            for (AccoModel item : listModel.results) {
                AccoDownload group = new AccoDownload(item);
                boolean priority = AccompFiles.isDownloaded(item);
                // Status 3 marks files that AccompFiles.isDownloaded reports, and 0 marks the
                // rest.
                group.setStatus(priority ? 3 : 0);
                if (priority) {
                    // A model already in its list (by equals) is skipped before the put, so the
                    // first group for it stays mapped.
                    if (priorityList.contains(item)) {
                        continue;
                    }
                    priorityList.add(item);
                } else {
                    if (regularList.contains(item)) {
                        continue;
                    }
                    regularList.add(item);
                }
                // If two unequal models share a track id, the later one's group replaces the
                // earlier one.
                groupsById.put(item.track.id, group);
            }
        }
    }

    public ArrayList<AccoModel> getDownloaded() {
        // Returns the live field, so callers that change it change the store's state.
        return priorityList;
    }

    public void onDownloadFinished(AccoDownload newPriorityGroup) {
        if (newPriorityGroup == null) {
            return;
        }
        AccompanyListModel listModel = new AccompanyListModel();
        // Remove then insert at 0 moves an existing model to the front, or simply inserts it if it
        // was absent.
        priorityList.remove(newPriorityGroup.getModel());
        if (!priorityList.contains(newPriorityGroup.getModel())) {
            priorityList.add(0, newPriorityGroup.getModel());
        }
        // Taking it out of regularList keeps the model to a single entry in the written file.
        regularList.remove(newPriorityGroup.getModel());
        // Saving regular before priority means load, which reads in file order, rebuilds
        // priorityList in this same front-to-back order.
        ArrayList<AccoModel> allBucket = new ArrayList<>();
        allBucket.addAll(regularList);
        allBucket.addAll(priorityList);
        listModel.results = allBucket;
        JsonFileCache.writeJson(JsonFileCache.accompanyListPath(), listModel);
        MainLooperMessageBus.getInstance().post(3007, 0, 0, null);
    }

    public void moveToFront(AccoModel accoModel) {
        // Models not in priorityList are ignored, with no write and no event.
        if (priorityList.contains(accoModel)) {
            priorityList.remove(accoModel);
            priorityList.add(0, accoModel);
            AccompanyListModel listModel = new AccompanyListModel();
            ArrayList<AccoModel> allBucket = new ArrayList<>();
            allBucket.addAll(regularList);
            allBucket.addAll(priorityList);
            listModel.results = allBucket;
            JsonFileCache.writeJson(JsonFileCache.accompanyListPath(), listModel);
        }
    }

    public void delete(AccoModel model) {
        if (model == null) {
            return;
        }
        // Must run before groupsById.remove, because release looks the group up by track id.
        release(model);
        AccompanyListModel listModel = new AccompanyListModel();
        priorityList.remove(model);
        regularList.remove(model);
        groupsById.remove(model.track.id);
        ArrayList<AccoModel> allBucket = new ArrayList<>();
        allBucket.addAll(regularList);
        allBucket.addAll(priorityList);
        listModel.results = allBucket;
        JsonFileCache.writeJson(JsonFileCache.accompanyListPath(), listModel);
        // The payload is the removed track id, boxed as an Integer.
        MainLooperMessageBus.getInstance().post(3008, 0, 0, model.track.id);
    }

    private void release(AccoModel acco) {
        // Without audio nothing is stopped or deleted; otherwise the group is stopped before its
        // file is deleted.
        if (AccompFiles.hasAudio(acco)) {
            AccoDownload group = groupsById.get(acco.track.id);
            if (group != null) {
                group.stop();
                group.deleteFile();
            }
        }
    }

    /**
     * Returns null when no group is mapped for that id.
     */
    public AccoDownload getDownload(int trackId) {
        return groupsById.get(trackId);
    }

    /**
     * Counts only regular entries whose group reports getStatus() 2. Null models, null tracks and
     * missing groups are skipped.
     */
    private int countActive() {
        int count = 0;
        int total = regularList.size();
        for (int i = 0; i < total; i ++) {
            AccoModel accoModel = regularList.get(i);
            if (accoModel == null || accoModel.track == null) {
                continue;
            }
            AccoDownload group = groupsById.get(accoModel.track.id);
            if (group == null) {
                continue;
            }
            if (group.getStatus() == 2) {
                count ++;
            }
        }
        return count;
    }

    public AccoDownload addDownload(AccoModel acco) {
        // Returns null silently, with no toast, when AccompFiles.hasAudio is false.
        if (!AccompFiles.hasAudio(acco)) {
            return null;
        }
        // Cap of five active downloads: with five regular groups at status 2, a sixth call shows
        // the toast and returns null, leaving the lists unchanged.
        if (countActive() >= 5) {
            MainThreadToast.showText(ApplicationContextHolder.getResString(com.quavatro.cyvozo.R.string.acco_download_max));
            return null;
        }
        // Changes only the in-memory list; the file is written by a later onDownloadFinished,
        // moveToFront or delete.
        if (!regularList.contains(acco)) {
            regularList.add(acco);
        }
        AccoDownload group = new AccoDownload(acco);
        // Once the map holds 100 groups, the last priority model is released and unmapped before
        // the put. If priorityList is empty, nothing is evicted and the map grows past 100.
        if (groupsById.size() >= 100) {
            int priorityCount = priorityList.size();
            if (priorityCount > 0) {
                AccoModel last = priorityList.remove(priorityCount - 1);
                if (last != null && last.track != null) {
                    release(last);
                    groupsById.remove(last.track.id);
                }
            }
        }
        groupsById.put(acco.track.id, group);
        MainLooperMessageBus.getInstance().post(3012, 0, 0, null);
        return group;
    }
}
