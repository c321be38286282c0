/*
 * Process-wide store of pending requests, with duplicates removed by UrlKey and both operations
 * synchronized on the single instance. Requests go into a stack of FIFO queues of up to 20 each:
 * enqueue appends to the top queue or pushes a new one, and dequeue polls the top queue, so newer
 * batches drain first while each batch keeps its own order.
 */
package com.bytedance.news.preload.cache;

import com.bytedance.news.preload.cache.api.Key;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;

class PreloadQueueManager {

    private int nextPosition = 1;
    /**
     * Maps each waiting request's UrlKey to its 1-based slot; it serves both as the duplicate
     * check and as the source of the logged positions.
     */
    private Map<Key, Integer> positions = new HashMap<>();
    // Requests are grouped into queues of at most 20; the newest queue is on top
    private Stack<Queue<PreloadRequest>> queues = new Stack<Queue<PreloadRequest>>();

    private static class SingletonHolder {
        private static final PreloadQueueManager INSTANCE = new PreloadQueueManager();
    }

    private PreloadQueueManager() {
        // The stack starts with one empty queue so that peek() in enqueue and dequeue always has a
        // queue to return.
        queues.add(new LinkedList<PreloadRequest>());
    }

    static PreloadQueueManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void logQueueState(String operation, Key key) {
        KeyBuilder.log("QueueManager", operation + "-> " + "队列 " + queues.size() + "，第 " + positions.get(key) + " 个元素");
    }

    private void logRemainingCount() {
        int allCount = 0;
        for (Queue<PreloadRequest> smallQueue : queues) {
            allCount += smallQueue.size();
        }
        KeyBuilder.log("QueueManager", "剩余任务个数：" + allCount);
    }

    synchronized void enqueue(PreloadRequest request) {
        Key key = new UrlKey(request.getUrl());
        if (positions.containsKey(key)) {
            KeyBuilder.log("QueueManager", "等待队列中已经有URL为：" + request.getUrl() + "的任务了");
            return;
        }
        // Example: requests 1 to 20 fill the top queue; the 21st sees nextPosition 21, gets a new
        // queue and slot 1, and nextPosition becomes 2.
        if (nextPosition > 20) {
            nextPosition = 1;
            Queue<PreloadRequest> LinkedList = new LinkedList<>();
            LinkedList.offer(request);
            queues.push(LinkedList);
            positions.put(key, nextPosition++);
        } else {
            queues.peek().offer(request);
            positions.put(key, nextPosition++);
        }
        logQueueState("入队", key);
    }

    synchronized PreloadRequest dequeue() {
        Queue<PreloadRequest> LinkedList = queues.peek();
        PreloadRequest request = LinkedList.poll();
        PreloadRequest returnRequest = request;
        // poll returns null when the top queue is empty; the log runs before remove so the key's
        // slot can still be found.
        if (request != null) {
            Key key = new UrlKey(request.getUrl());
            logQueueState("出队", key);
            positions.remove(key);
        }
        // The last remaining queue is never popped, so the stack never becomes empty.
        if (LinkedList.size() == 0 && queues.size() != 1) {
            queues.pop();
        }
        logRemainingCount();
        nextPosition = LinkedList.size() + 1;
        return returnRequest;
    }
}
