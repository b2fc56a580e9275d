/*
 * Tracks, for one peer at a time, which ranges of message ids are already held, and keeps those
 * ranges as a JSON list in one database row per peer. The cached ChatMsgBlockEntity in
 * mCurrentEntity is the shared state, and every method that reads or swaps it does so under the
 * instance lock. addMessages sorts a batch, turns it into one min..max range and merges it with
 * the cached ranges before writing them back. getBlock answers which stored range holds a given
 * id. loadEntity should come first for a peer: with an empty cache, addMessages inserts a new row
 * instead of updating the existing one.
 */
package com.galleza.lovepiggy;

import android.util.Log;

import androidx.annotation.Nullable;

import com.ralmevia.chatdata.db.ChatBlockDao;
import com.ralmevia.chatdata.entity.ChatBlock;
import com.ralmevia.chatdata.entity.ChatMsgBlockEntity;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatdata.entity.MessageBlock;
import com.ralmevia.chatdata.entity.MessageBlockSorter;
import com.ralmevia.chatdata.entity.MessageMsgIdSorter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatMsgBlockManager {

    private final static String TAG = "ChatMsgBlockManager";

    /**
     * The one entity currently held; ranges for any other peer are not cached, so lookups and
     * additions for them are refused until loadEntity switches peers.
     */
    private ChatMsgBlockEntity mCurrentEntity;

    private static volatile ChatMsgBlockManager sInstance;

    /**
     * Double-checked locking: the outer check skips the lock once built, and volatile on sInstance
     * lets other threads see a fully constructed instance.
     */
    public static ChatMsgBlockManager getInstance() {
        if (sInstance == null) {
            synchronized (ChatMsgBlockManager.class) {
                if (sInstance == null) {
                    sInstance = new ChatMsgBlockManager();
                }
            }
        }
        return sInstance;
    }

    public ChatMsgBlockManager() {
        mCurrentEntity = new ChatMsgBlockEntity();
    }

    /**
     * 释放当前entity
     */
    public void release() {
        synchronized (this) {
            mCurrentEntity.release();
        }
    }

    /**
     * 加载peer_id的ChatMsgBlockEntity
     */
    public void loadEntity(int peer_id) {
        synchronized (this) {
            // The old entity is released before the reference is replaced, and both steps run
            // under the lock, so no reader sees a released entity being swapped.
            mCurrentEntity.release();
            mCurrentEntity = buildEntity(peer_id);
        }
    }

    /**
     * 创建相应的ChatMsgBlockEntity
     */
    private ChatMsgBlockEntity buildEntity(int peer_id) {
        // peer_id is always set, but mBlocks and db_id are only filled when a row for the peer is
        // found; a failed query counts as no row.
        synchronized (this) {
            ChatMsgBlockEntity entity = new ChatMsgBlockEntity();
            entity.peer_id = peer_id;
            ChatBlock chatBlock = getChatBlockByPeer(peer_id);
            if (chatBlock != null) {
                String blockContent = chatBlock.getBlocks_content();
                // Parses the same JSON array format that addMessages writes with JsonUtils.toJson.
                entity.mBlocks = JsonHelper.toList(blockContent, MessageBlock.class);
                entity.db_id = chatBlock.getId();
            }
            return entity;
        }
    }

    /**
     * 添加消息块
     */
    public void addMessages(int peer_id, List<IChatMessage> messages) {
        synchronized (this) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            // Sorts the caller's list in place, so its order changes; once it is ascending, the
            // first and last ids bound the batch, e.g. ids 7, 3, 9 give the range 3..9.
            sortMessages(messages);
            long min = messages.get(0).getMsgid();
            long max = messages.get(messages.size() - 1).getMsgid();
            MessageBlock block = new MessageBlock(min, max);
            String dbContent;
            // No cached ranges means this batch is the first known range, so a new row is inserted
            // and its generated id is kept for later updates.
            if (mCurrentEntity.mBlocks == null || mCurrentEntity.mBlocks.isEmpty()) {
                mCurrentEntity.peer_id = peer_id;
                mCurrentEntity.mBlocks = new ArrayList<>();
                mCurrentEntity.mBlocks.add(block);
                ChatBlock chatBlock = new ChatBlock();
                chatBlock.setPeer_id(peer_id);
                dbContent = JsonUtils.toJson(mCurrentEntity.mBlocks);
                chatBlock.setBlocks_content(dbContent);
                // insertBlock returns 0 when the insert throws, and that 0 then becomes db_id.
                mCurrentEntity.db_id = insertBlock(chatBlock);
            } else {
                // A batch for a peer other than the loaded one is dropped without error, and the
                // cache is not switched.
                if (peer_id != mCurrentEntity.peer_id) {
                    return;
                }
                mCurrentEntity.mBlocks.add(block);
                // The new range may overlap or contain older ones, so merging keeps the list free
                // of overlapping ranges, which findBlock relies on.
                mCurrentEntity.mBlocks = mergeBlocks(mCurrentEntity.mBlocks);
                ChatBlock chatBlock = new ChatBlock();
                chatBlock.setPeer_id(peer_id);
                // Setting the id makes the update replace the existing row rather than add
                // another.
                chatBlock.setId(mCurrentEntity.db_id);
                dbContent = JsonUtils.toJson(mCurrentEntity.mBlocks);
                chatBlock.setBlocks_content(dbContent);
                updateBlock(chatBlock);
            }
        }
    }

    /**
     * 删除peer_id的ChatBlock
     */
    public void deletePeerBlock(int peerId) {
        // Removes every row for the peer but leaves mCurrentEntity alone, so cached ranges for
        // that peer stay in memory until loadEntity or release.
        try {
            ChatDatabaseHolder.getSession()
                    .getChatBlockDao()
                    .queryBuilder()
                    .where(ChatBlockDao.Properties.Peer_id.eq(peerId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (Exception ex) {
            Log.i(TAG, "deletePeerBlock: " + ex.getMessage());
        }
    }

    private long insertBlock(ChatBlock chatBlock) {
        // Stays 0 if the insert throws, which is the value callers receive on failure.
        long id = 0;
        if (chatBlock != null) {
            // 确保主键为null
            chatBlock.setId(null);
        }
        try {
            id = ChatDatabaseHolder.getSession()
                    .getChatBlockDao()
                    .insert(chatBlock);
        } catch (Exception ex) {
            Log.i(TAG, "insetBlock: " + ex.getMessage());
        }
        return id;
    }

    private void updateBlock(ChatBlock chatBlock) {
        try {
            ChatDatabaseHolder.getSession()
                    .getChatBlockDao()
                    .update(chatBlock);
        } catch (Exception ex) {
            Log.i(TAG, "updateBlock: " + ex.getMessage());
        }
    }

    /**
     * Returns the first row if several match, and null both when none exist and when the query
     * throws.
     */
    private ChatBlock getChatBlockByPeer(int peer_id) {
        try {
            List<ChatBlock> chatBlocks = ChatDatabaseHolder.getSession().getChatBlockDao()
                    .queryBuilder()
                    .where(ChatBlockDao.Properties.Peer_id.eq(peer_id))
                    .build()
                    .list();
            if (chatBlocks != null && !chatBlocks.isEmpty()) {
                return chatBlocks.get(0);
            } else {
                return null;
            }
        } catch (Exception ex) {
            Log.i(TAG, "getChatBlockByPeer: " + ex.getMessage());
            return null;
        }
    }

    /**
     * 对消息列表进行排序由小到大
     */
    private void sortMessages(List<IChatMessage> messages) {
        if (messages != null) {
            Collections.sort(messages, new MessageMsgIdSorter());
        }
    }

    /**
     * mergeBlocks joins only each block with the ones after it, so it expects this sort to put
     * blocks in ascending min_msg_id order.
     */
    private void sortBlocks(List<MessageBlock> blocks) {
        if (blocks != null) {
            Collections.sort(blocks, new MessageBlockSorter());
        }
    }

    /**
     * 查找peer_id下的消息块
     */
    public MessageBlock getBlock(int peer_id, long msgId) {
        synchronized (this) {
            // Returns null both when another peer is loaded and when no ranges exist, so callers
            // cannot tell those cases apart.
            if (mCurrentEntity == null || mCurrentEntity.peer_id != peer_id) {
                return null;
            }
            if (mCurrentEntity.mBlocks == null || mCurrentEntity.mBlocks.isEmpty()) {
                return null;
            }
            return findBlock(mCurrentEntity.mBlocks, msgId);
        }
    }

    /**
     * 根据消息的msgId在List<MessageBlock>内找到相应的位置
     */
    private MessageBlock findBlock(@Nullable List<MessageBlock> messageBlocks, long msgId) {
        synchronized (this) {
            if (messageBlocks == null) {
                return null;
            }
            // Linear scan that returns the first matching block; after mergeBlocks no two ranges
            // overlap, so at most one can match.
            for (int idx = 0; idx < messageBlocks.size(); idx ++) {
                MessageBlock block = messageBlocks.get(idx);
                // Both bounds are inclusive: a block 100..200 matches ids 100 through 200.
                if ((msgId >= block.min_msg_id) && (msgId <= block.max_msg_id)) {
                    return block;
                }
            }
            return null;
        }
    }

    /**
     * 消息列表添加完成后需要创建新的消息块，该方法的作用是将有交集的消息快合并成一个
     */
    private List<MessageBlock> mergeBlocks(List<MessageBlock> blocks) {
        // Example: 1..5, 4..8, 6..7, 10..12 become 1..8 and 10..12. Touching ranges such as 1..5
        // and 6..9 stay separate, because 5 >= 6 is false.
        synchronized (this) {
            List<MessageBlock> newBlocks = new ArrayList<>();
            if (blocks == null || blocks.size() < 1) {
                return newBlocks;
            }
            sortBlocks(blocks);
            MessageBlock lastBlock = null;
            for (MessageBlock block : blocks) {
                // The kept block's max is widened in place, so block objects in the input list are
                // changed as well as reused in the result.
                if (lastBlock != null && lastBlock.max_msg_id >= block.min_msg_id) {
                    if (lastBlock.max_msg_id < block.max_msg_id) {
                        lastBlock.max_msg_id = block.max_msg_id;
                    }
                    continue;
                }
                newBlocks.add(block);
                lastBlock = block;
            }
            return newBlocks;
        }
    }
}
