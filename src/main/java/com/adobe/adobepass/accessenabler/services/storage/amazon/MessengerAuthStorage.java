/*
 * Presents a remote key-value store, reached through a Messenger-based service client, as a
 * java.util.Map by turning each call into a synchronous request and reply. A Map method takes the
 * one-permit accessLock, clears replyReceived, sends a numbered command, and then blocks in
 * waitForReply. Replies arrive on a separate HandlerThread, where ReplyHandler writes the result
 * into shared fields (cache, lastResult, storageSize), sets replyReceived and notifies waiters.
 * waitForReply returns on that notification or after timeoutMs, then releases the lock. Because
 * the lock allows one request at a time, each reply can only belong to the request still in
 * flight. keySet, entrySet and values read only the local cache.
 */
package com.adobe.adobepass.accessenabler.services.storage.amazon;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.adobe.adobepass.accessenabler.api.utils.amazon.AmazonServiceClient;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

@Instrumented
public class MessengerAuthStorage implements Map {
    public ReplyHandler replyHandler;
    public Messenger messenger;
    public AmazonServiceClient serviceClient;
    /**
     * One permit: acquired at the start of each remote call and released only at the end of
     * waitForReply, so requests never overlap.
     */
    public Semaphore accessLock = null;
    /**
     * Handshake flag and monitor shared by caller and reply thread: set true by a reply or the
     * timeout, reset to false once the waiter wakes.
     */
    public AtomicBoolean replyReceived = new AtomicBoolean(false);

    public int storageSize = 0;
    public Boolean lastResult = new Boolean(false);
    /**
     * Local copy of entries received in replies; get, put and remove return values read from here
     * after the reply has arrived.
     */
    public HashMap<String, Serializable> cache;

    public class ReplyHandler extends Handler {
        public Bundle replyData;
        public ReplyHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            replyData = msg.getData();
            LogInstrumentation.d(
                    "AFTVAuthStorage",
                    "Storage OttSsoService reply msgID : [" + msg.what + " : " + replyData + "]");
            // Reply codes line up with the command codes sent below, for example 18 for
            // containsKey and 6 for get. The result is stored before the flag is set, so a woken
            // caller sees it.
            switch (msg.what) {
                case 10:  // putall
                    replyReceived.set(true);
                    break;

                case 11:  // clear
                    replyReceived.set(true);
                    break;

                case 5:  //size
                    storageSize = replyData.getInt("storageSize");
                    replyReceived.set(true);
                    break;
                case 0:
                    replyReceived.set(true);
                    break;
                // These codes leave replyReceived false, so a waiting caller keeps blocking until
                // another reply arrives or the timeout passes.
                case 1:
                case 14:
                    break;
                case 6: // get : onGetDone
                    String key = replyData.getString("key");
                    Serializable content = replyData.getSerializable("value");
                    putEntry(key, content);
                    break;

                case 8: // putOnDone
                    key = replyData.getString("key");
                    content = replyData.getSerializable("value");
                    putEntryUpdate(key, content);
                    break;

                case 9: // onRemoveDone
                    key = replyData.getString("key");
                    content = replyData.getSerializable("value");
                    putEntryUpdate(key, content);
                    break;

                case 7:  // containsValue
                    content = replyData.getSerializable("value");
                    lastResult = replyData.getBoolean("result");
                    replyReceived.set(true);
                    break;

                case 18:  // containsKey
                    key = replyData.getString("key");
                    lastResult = replyData.getBoolean("result");
                    replyReceived.set(true);
                    break;
                case 19:  // isEmpty
                    lastResult = replyData.getBoolean("result");
                    replyReceived.set(true);
                    break;

                case 12:
                    ArrayList<String> keyArray = replyData.getStringArrayList("allKeys");
                    markKeysUpdated(keyArray);
                    break;

                case 13:
                    content = replyData.getSerializable("allValues");
                    markValuesUpdated(content);
                    break;

                default:
                    super.handleMessage(msg);
            }

            // Notifies for every message, including unhandled codes; waiters re-check the flag in
            // a loop, so a wake-up without a result only sends them back to waiting.
            synchronized (replyReceived) {
                replyReceived.notifyAll();
            }
        }
    }

    /**
     * With 10000 ms, a request that gets no reply returns after about ten seconds, using whatever
     * result fields or cache entry were already there.
     */
    public int timeoutMs = 10000;
    public MessengerAuthStorage(Context context) {
        // Replies are handled on this dedicated looper thread rather than the caller's, which lets
        // a caller block in waitForReply while the handler still runs and wakes it.
        HandlerThread replyThread = new HandlerThread("AFTVAuthStorage");
        replyThread.start();
        accessLock = new Semaphore(1);
        replyReceived.set(false);

        cache = new HashMap();
        replyHandler = new ReplyHandler(replyThread.getLooper());
        messenger = new Messenger(replyHandler);
        serviceClient = AmazonServiceClient.getInstance();
    }

    @Override
    public void clear() {
        // TODO - make atomic
        try {
            // Same opening as every remote call: take the single permit, then clear the flag so
            // that only this request's reply can end the wait.
            accessLock.acquire();
            replyReceived.set(false);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            Thread.currentThread().interrupt();
        }

        LogInstrumentation.d("AFTVAuthStorage", "Clear storage");
        Bundle cmdData = new Bundle();
        serviceClient.sendMessage(11, cmdData, messenger);
        waitForReply(replyHandler, 11);
    }

    @Override
    public boolean containsKey(Object key) {
        try {
            accessLock.acquire();
            replyReceived.set(false);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            Thread.currentThread().interrupt();
        }

        LogInstrumentation.d("AFTVAuthStorage", "contains key ?");
        Bundle cmdData = new Bundle();
        cmdData.putString("key", (String) key);
        serviceClient.sendMessage(18, cmdData, messenger);
        waitForReply(replyHandler, 18);
        // lastResult was written by the reply with code 18; after a timeout it still holds the
        // previous request's boolean.
        return lastResult;

    }

    @Override
    public boolean containsValue(Object value) {
        try {
            accessLock.acquire();
            replyReceived.set(false);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            Thread.currentThread().interrupt();
        }

        Bundle data = new Bundle();
        data.putSerializable("value", (Serializable) value);
        serviceClient.sendMessage(7, data, messenger);
        waitForReply(replyHandler, 7);
        return lastResult;

    }

    @Override
    public Set entrySet() {

        LogInstrumentation.d("AFTVAuthStorage", "TODO: implement entrySet()");
        // Returns only the locally cached entries, with no request to the remote store.
        return cache.entrySet();
    }

    @Override
    public Object get(Object key) {
        try {
            accessLock.acquire();
            replyReceived.set(false);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            Thread.currentThread().interrupt();
        }

        Bundle data = new Bundle();
        if (key instanceof String) {
            LogInstrumentation.d("AFTVAuthStorage", " get :" + key);
        } else {
            LogInstrumentation.d("AFTVAuthStorage", " get object");
        }
        data.putSerializable("key", (Serializable) key);
        serviceClient.sendMessage(6, data, messenger);
        waitForReply(replyHandler, 6);
        // The reply with code 6 stored the key and value in the cache through putEntry, so this
        // read returns the remote value, or the older cached one if the wait timed out.
        return cache.get(key);
    }

    /**
     * Runs on the reply thread; writing the cache before setting the flag lets the woken caller
     * read the new entry.
     */
    public final void putEntry(String key, Serializable content) {
        cache.put(key, content);
        replyReceived.set(true);
    }

    public final void putEntryUpdate(String key, Serializable content) {
        cache.put(key, content);
        replyReceived.set(true);
    }

    @Override
    public boolean isEmpty() {
        try {
            accessLock.acquire();
            replyReceived.set(false);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            Thread.currentThread().interrupt();
        }

        Bundle data = new Bundle();
        serviceClient.sendMessage(19, data, messenger);
        // The reply with code 19 sets lastResult, which is what this method returns.
        waitForReply(replyHandler, 5);
        return lastResult;
    }

    @Override
    public Set keySet() {
        return cache.keySet();
    }


    public final void markKeysUpdated(ArrayList keys) {
        replyReceived.set(true);
    }

    public final void markValuesUpdated(Serializable content) {
        LogInstrumentation.d("AFTVAuthStorage", "TODO : updated all values");
        replyReceived.set(true);
    }
    /**
     * Must be called with accessLock held and replyReceived already reset, because it releases the
     * permit before it returns.
     */
    public final void waitForReply(Handler handler, int msg) {
        final AtomicBoolean finished = new AtomicBoolean(false);
        Timer timer = new Timer();
        // Timeout path: if no reply has arrived and the caller is still waiting, the timer sets
        // the flag itself and wakes the caller, so it never blocks past timeoutMs.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (replyReceived) {
                    if (!finished.get() && !replyReceived.get()) {
                        LogInstrumentation.d("AFTVAuthStorage", "Wait Timeout");
                        replyReceived.set(true);
                        replyReceived.notifyAll();
                    }
                }
            }
        }, timeoutMs);

        // TODO - block UI, to prevent calls before reply is stored
        boolean interrupted = false;
        synchronized (replyReceived) {
            // The loop guards against spurious wake-ups and against notifies from unrelated
            // replies; an interrupt is noted but does not end the wait.
            while (replyReceived.get() == false) {
                try {
                    replyReceived.wait();
                } catch (InterruptedException ie) {
                    interrupted = true;
                }
            }
            // Setting finished stops a late timer run from setting the flag, and resetting the
            // flag readies it for the next request.
            finished.set(true);
            replyReceived.set(false);
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        timer.cancel();
        accessLock.release();
    }

    @Override
    public Object put(Object key, Object content) {
        try {
            accessLock.acquire();
            replyReceived.set(false);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            Thread.currentThread().interrupt();
        }

        Bundle data = new Bundle();
        data.putString("key", (String) key);
        data.putSerializable("value", (Serializable) content);
        serviceClient.sendMessage(8, data, messenger);
        waitForReply(replyHandler, 8);
        // Returns the value the reply with code 8 put into the cache for this key.
        return cache.get(key);

    }

    @Override
    public void putAll(Map newValues) {
        try {
            accessLock.acquire();
            replyReceived.set(false);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            Thread.currentThread().interrupt();
        }

        Bundle data = new Bundle();
        // Copied into a HashMap because a Bundle can only carry a Serializable, and a general Map
        // need not be one.
        data.putSerializable("allEntries", new HashMap(newValues));
        serviceClient.sendMessage(10, data, messenger);
        waitForReply(replyHandler, 10);
    }

    @Override
    public Object remove(Object k) {
        try {
            accessLock.acquire();
            replyReceived.set(false);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            Thread.currentThread().interrupt();
        }

        Bundle data = new Bundle();
        data.putString("key", (String) k);
        serviceClient.sendMessage(9, data, messenger);
        waitForReply(replyHandler, 9);
        // The reply with code 9 first puts the key and value into the cache; removing them here
        // returns that value and drops the local copy.
        return cache.remove(k);
    }

    @Override
    public int size() {
        try {
            accessLock.acquire();
            replyReceived.set(false);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            Thread.currentThread().interrupt();
        }
        Bundle data = new Bundle();
        serviceClient.sendMessage(5, data, messenger);
        waitForReply(replyHandler, 5);
        // storageSize is written by the reply with code 5, and otherwise keeps the value from an
        // earlier call; it starts at 0.
        return storageSize;
    }


    @Override
    public Collection values() {
        LogInstrumentation.d("AFTVAuthStorage", "TODO : implement Collection values()");
        // Like entrySet, this reads only the local cache.
        return cache.values();
    }
}
