/*
 * Runs as a sticky Android service that opens a server connection on a background task and logs in
 * with the saved user name and password. Once the server accepts the login, it polls the local
 * database every five seconds and uploads queued SOS rows before ordinary messages. Server replies
 * come back through the client callback and connectTask turns them into progress updates on the
 * main thread. A login reply sets isLogin and starts the timer, while data and black-box replies
 * delete the acknowledged rows and raise the sent-packet counter. The fields id, sosPackets and
 * messagePackets carry what the timer thread last sent over to the reply handler.
 */
package com.mirelio.newsimorgh.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.mirelio.newsimorgh.controlers.AppController;
import com.mirelio.newsimorgh.database.dataBaseHandler;
import com.mirelio.newsimorgh.enums.settingEnums;
import com.mirelio.newsimorgh.enums.typeOfPacket;
import com.mirelio.newsimorgh.helper.PreferencesData;
import com.mirelio.newsimorgh.wialonObjects.Client;
import com.mirelio.newsimorgh.wialonObjects.blackBoxPacket;
import com.mirelio.newsimorgh.wialonObjects.globalPacket;
import com.mirelio.newsimorgh.wialonObjects.loginPacket;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class senderService extends Service {
    Client client;
    public Context context;

    Handler mHandler = new Handler();
    Runnable mHandlerTask;

    public Socket clientSocket;
    Thread m_objThreadClient;

    public String message = "";
    long id;
    /**
     * Last SOS and message batches read from the database; a black-box reply is matched against
     * their sizes to decide which rows to delete, so they must still hold the batch that was sent.
     */
    ArrayList<globalPacket> sosPackets = new ArrayList<>();
    ArrayList<globalPacket> messagePackets = new ArrayList<>();

    /**
     * Set only when the server answers the login with "1"; the timer task sends nothing while it
     * is false.
     */
    boolean isLogin = false;

    private Timer timer = new Timer();
    /**
     * Guards sendContinusly so repeated successful logins schedule the upload task only once on
     * the shared timer.
     */
    boolean isSending = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = getApplicationContext();
        AppController.setCurrentContext(context);

        // Cleared on every start command so uploads wait for a fresh login reply.
        isLogin = false;
        // The client field is assigned inside this background task, not here.
        new connectTask().execute("");

        String userName = PreferencesData.getString(context, settingEnums.User_Name.toString(), "");
        String pass = PreferencesData.getString(context, settingEnums.Password.toString(), "");
        loginPacket loginPacket = new loginPacket(userName, pass);
        // The saved user name goes into the imei slot of the login message; both values default to
        // empty strings.
        String txt = loginPacket.getPacket().getFinalMessage();

        // send the login packet once the socket had time to connect
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // If the background task has not created the client within 500 ms, no login is
                // sent and no uploads start.
                if (client != null) {
                    client.sendMessage(txt);
                }
            }

        }, 500);
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // method again and reconnects.
        return START_STICKY;
    }

    public void sendContinusly() {
        if (isSending) {
            return;
        }
        isSending = true;
        // Runs first at once and then every 5000 ms on the timer's own thread, not the main
        // thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (isLogin) {
                    dataBaseHandler db = new dataBaseHandler(context);
                    long countSos = db.dbSOSCount();
                    long countMessages = db.dbMessagesCount();


                    // SOS rows are drained first; messages are only looked at on a tick with no
                    // SOS row queued.
                    if (countSos > 0) {
                        sosPackets = db.getAllSOS();
                        if (client != null) {
                            // More than 50 rows go out together as one black-box packet; otherwise
                            // only the first row returned is sent and its id kept for the data
                            // reply. So 51 SOS rows make one packet of 51 entries, while 50 rows
                            // go one per tick.
                            if (countSos > 50) {
                                blackBoxPacket bP = new blackBoxPacket(sosPackets, null);
                                client.sendMessage(bP.getPacket().getFinalMessage());
                            } else {
                                id = sosPackets.get(0).getId();
                                client.sendMessage(sosPackets.get(0).getMessage());
                            }
                        } else {
                            stopSelf();
                        }

                    } else {
                        if (countMessages > 0) {
                            if (client != null) {
                                messagePackets = db.getAllMessage();
                                if (countMessages > 50) {
                                    blackBoxPacket bP = new blackBoxPacket(messagePackets, null);
                                    client.sendMessage(bP.getPacket().getFinalMessage());
                                } else {
                                    // Takes the id and text of the first message row;
                                    // messagePackets still holds the full list for a later
                                    // black-box reply.
                                    id = db.getAllMessage().get(0).getId();
                                    client.sendMessage(db.getAllMessage().get(0).getMessage());
                                }
                            } else {
                                stopSelf();
                            }

                        }
                    }


                }
            }
        }, 0, 5 * 1000);
    }


    @Override
    public void onDestroy() {
        // The timer is cancelled before the client is stopped, so no further ticks are scheduled.
        timer.cancel();
        if (client != null) {
            client.stopClient();
        }
        super.onDestroy();
    }

    /**
     * Every server line the client reports is passed through publishProgress, so onProgressUpdate
     * handles it on the main thread.
     */
    public class connectTask extends AsyncTask<String, String, Client> {
        @Override
        protected Client doInBackground(String... message) {
            client = new Client(new Client.OnMessageReceived() {
                @Override
                //here the messageReceived method is implemented
                public void messageReceived(String message) {
                    //this method calls the onProgressUpdate
                    publishProgress(message);
                }
            });
            client.run();

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);


            String resp = values[0];
            // The reply type is chosen by prefix; after stripping it, a login reply of exactly "1"
            // starts uploading and anything else ends the connection and the service.
            if (resp.startsWith(typeOfPacket.LoginPacket.getResp())) {
                resp = resp.replace(typeOfPacket.LoginPacket.getResp(), "");
                if (resp.equals("1")) {
                    isLogin = true;
                    sendContinusly();

                } else {
                    client.stopClient();
                    stopSelf();
                }
            } else if (resp.startsWith(typeOfPacket.DataPacket.getResp())) {
                resp = resp.replace(typeOfPacket.DataPacket.getResp(), "");
                // A data reply of "1" acknowledges the single row last sent, whose id the timer
                // stored; the counter rises by one and that row is deleted.
                if (resp.equals("1")) {
                    // increase sent packets
                    long sents = PreferencesData.getLong(context, settingEnums.Sent_Packet.toString(), 0);
                    PreferencesData.saveLong(context, settingEnums.Sent_Packet.toString(), sents+1);
                    dataBaseHandler db = new dataBaseHandler(context);
                    db.deleteMessage(id);
                }
            }
            else if(resp.startsWith(typeOfPacket.BlockBox.getResp())){
                resp = resp.replace(typeOfPacket.BlockBox.getResp(), "");
                int count = 0;
                try {
                    // The remainder is the number of entries the server accepted; if it is not a
                    // number, count stays 0 and the counter is unchanged.
                    count = Integer.parseInt(resp);
                    long sents = PreferencesData.getLong(context, settingEnums.Sent_Packet.toString(), 0);
                    PreferencesData.saveLong(context, settingEnums.Sent_Packet.toString(), sents+count);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }


                // Rows are deleted only when the count equals the size of a remembered batch, SOS
                // first; a reply of 51 after sending 51 SOS rows deletes all 51, while a partial
                // count deletes nothing and the rows are sent again on a later tick.
                if (count == sosPackets.size()) {
                    for (int i = 0; i < sosPackets.size(); i++) {
                        // delete from db
                        dataBaseHandler db = new dataBaseHandler(context);
                        db.deleteMessage(sosPackets.get(i).getId());
                    }
                    sosPackets = new ArrayList<>();
                } else {
                    if (count == messagePackets.size()) {
                        for (int i = 0; i < messagePackets.size(); i++) {
                            // delete from db
                            dataBaseHandler db = new dataBaseHandler(context);
                            db.deleteMessage(messagePackets.get(i).getId());
                        }
                        messagePackets = new ArrayList<>();
                    }
                }
            }

        }
    }
}
