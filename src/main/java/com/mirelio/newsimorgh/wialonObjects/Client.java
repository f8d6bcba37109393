/*
 * One instance serves one connection. run() blocks its thread reading lines, while sendMessage
 * tasks wait on a one-shot latch until the writer exists. stopClient runs explicitly or when run
 * ends: it releases the latch, shuts the writer down and closes the socket, which also ends a
 * pending read.
 */
package com.mirelio.newsimorgh.wialonObjects;

import android.content.Context;

import com.mirelio.newsimorgh.controlers.AppController;
import com.mirelio.newsimorgh.enums.settingEnums;
import com.mirelio.newsimorgh.helper.PreferencesData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TCP connection to the server set by LibActivity.SetIpANdPort. run() connects and hands each line
 * that the server sends to the listener until stopClient(). Writes go out on a thread of their
 * own, in order, once the socket is connected, so sendMessage may be called from the main thread.
 */
public class Client {

    public interface OnMessageReceived {
        void messageReceived(String message);
    }

    /**
     * Called on the thread that runs run(), not on the main thread.
     */
    private final OnMessageReceived listener;
    /**
     * A single thread keeps writes in the order they were submitted.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Opened once out is set, or by stopClient, so waiting tasks never block for good.
     */
    private final CountDownLatch connected = new CountDownLatch(1);
    private volatile boolean running = true;
    private volatile Socket socket;
    private volatile PrintWriter out;

    public Client(OnMessageReceived listener) {
        this.listener = listener;
    }

    public void run() {
        Context context = AppController.getCurrentContext();
        // An empty or non-numeric port makes parseInt throw NumberFormatException, which is caught
        // below and ends run through stopClient.
        String ip = PreferencesData.getString(context, settingEnums.Server_Ip.toString(), "");
        String port = PreferencesData.getString(context, settingEnums.Server_Port.toString(), "");
        try {
            socket = new Socket(ip, Integer.parseInt(port));
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.US_ASCII));
            // Counted down only after out is assigned, so released writer tasks find a usable
            // writer.
            connected.countDown();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
            String line;
            while (running && (line = in.readLine()) != null) {
                listener.messageReceived(line);
            }
        } catch (IOException | NumberFormatException e) {
            // When stopClient closes the socket, readLine throws; running is already false then,
            // so this expected exception is not printed.
            if (running) {
                e.printStackTrace();
            }
        } finally {
            // Runs even after a failed connect, so the writer thread ends and waiting tasks are
            // released.
            stopClient();
        }
    }

    /// Writes the text as given: every packet already ends in "\r\n".
    public synchronized void sendMessage(final String message) {
        // Holding the same lock as the shutdown call keeps execute from running after shutdown,
        // where it would throw RejectedExecutionException.
        if (writer.isShutdown()) {
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    connected.await();
                } catch (InterruptedException e) {
                    return;
                }
                // out is null when stopClient opened the latch before any connect; running false
                // drops messages still queued at stop.
                if (out != null && running) {
                    out.print(message);
                    out.flush();
                }
            }
        });
    }

    public void stopClient() {
        // Cleared before the latch opens, so released tasks see it and skip writing.
        running = false;
        connected.countDown();
        synchronized (this) {
            writer.shutdown();
        }
        try {
            if (socket != null) {
                // Closing a socket that is already closed does nothing, so the second stopClient
                // from run's finally is harmless.
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
