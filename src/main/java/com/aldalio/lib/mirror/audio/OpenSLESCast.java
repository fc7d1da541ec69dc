package com.aldalio.lib.mirror.audio;

import app.audio.AudioCallback;

import aldalio.mirror.recorder.activity.MainActivity.CastListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public class OpenSLESCast {
    public static native long start(int nAudioFormat, int nSampleRate);
    public static native void stop(long handle);

    static {
        System.loadLibrary("OpenSLESRec");
    }

    private static long nativeHandle;

    private static final ConcurrentLinkedQueue<byte[]> audioPackets = new ConcurrentLinkedQueue<>();
    private static final ConcurrentLinkedQueue<byte[]> ptsPackets = new ConcurrentLinkedQueue<>();
    private static AudioCallback dataInterface;
    private static volatile boolean alive;

    /**
     * Blocks the calling thread and forwards captured audio until stopCast clears alive.
     */
    public static void startCast(AudioCallback dataInterface) {
        try {
            alive = true;
            ((CastListener)dataInterface).activity.noiseRunning = true;
            nativeHandle = start(1, 32000);
            // A zero handle means native start failed. stopCast then clears alive, so the loop
            // below never runs.
            if(nativeHandle == 0) {
                dataInterface.onDone();
                stopCast();
            }
            OpenSLESCast.dataInterface = dataInterface;
            while(alive) {
                pullAudioPacket();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Once the listener is stored, stopCast notifies it.
            if (OpenSLESCast.dataInterface != dataInterface) dataInterface.onDone();
            stopCast();
        }
    }

    // Called from native code with each captured PCM chunk.
    private void onDataArrived(byte[] data, int size) {
        // Both queues are filled under one lock, each timestamp before its chunk, so the consumer
        // that finds a chunk finds its timestamp too. The nth audio chunk pairs with the nth
        // timestamp.
        synchronized (OpenSLESCast.class) {
            if(!alive) return;
            byte[] copy = Arrays.copyOf(data, size);
            // The timestamp is in microseconds, so 2,500,000,000 ns gives a pts of 2,500,000.
            long pts = System.nanoTime() / 1000;
            ByteBuffer buffer = ByteBuffer.allocate(8);
            buffer.putLong(pts);
            ptsPackets.add(buffer.array());
            audioPackets.add(copy);
        }
    }

    private static void pullAudioPacket() {
        byte[] data = audioPackets.poll();
        if(data == null) {
            try {
                // Sleeps instead of spinning while no audio is queued.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            // A chunk without a matching timestamp (stopCast cleared it) is sent with pts 0.
            long pts = 0;
            byte[] ptsBytes = ptsPackets.poll();
            if(ptsBytes != null) {
                ByteBuffer buffer = ByteBuffer.allocate(8);
                buffer.put(ptsBytes, 0, ptsBytes.length);
                ((Buffer) buffer).flip();
                pts = buffer.getLong();
            }
            dataInterface.onData(data, pts);
        }
    }

    public static void stopCast() {
        synchronized (OpenSLESCast.class) {
            // The listener is notified on every call, even after capture has already stopped.
            if(dataInterface != null) dataInterface.onDone();
            if(!alive) return;
            alive = false;
            if(nativeHandle != 0) {
                stop(nativeHandle);
                nativeHandle = 0;
            }
            audioPackets.clear();
            ptsPackets.clear();
        }
    }
}
