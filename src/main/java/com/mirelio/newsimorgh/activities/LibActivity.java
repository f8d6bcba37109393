package com.mirelio.newsimorgh.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.mirelio.newsimorgh.database.dataBaseHandler;
import com.mirelio.newsimorgh.enums.settingEnums;
import com.mirelio.newsimorgh.helper.PreferencesData;
import com.mirelio.newsimorgh.helper.makeParams;
import com.mirelio.newsimorgh.helper.permissionClass;
import com.mirelio.newsimorgh.services.senderService;
import com.mirelio.newsimorgh.wialonObjects.dataPacket;

public class LibActivity extends Activity {

	///Set the user name and password for send packet to the server.
	public static void setUserAndPass(Context context, String userName, String pass) {
		// pass must not be null; an empty password is saved as "NA" instead of an empty string.
		PreferencesData.saveString(context, settingEnums.User_Name.toString(), userName);
		if (pass.equals(""))
			pass = "NA";
		PreferencesData.saveString(context, settingEnums.Password.toString(), pass);
	}

	///make a point base on the current location. This point saves in data base and will send with other points to the server.
	public static int MakePoint(Context context) {
		if (permissionClass.checkFineLocation(context)) {
			LocationManager locationManager =
					(LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Only the last known fix is used and no new fix is requested, so the point can be
			// old. GPS is tried first and the network provider second.
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location != null) {
				makeParams mP = new makeParams();
				dataPacket dP = new dataPacket(location, mP.makeParams(context, location));
				dataBaseHandler db = new dataBaseHandler(context);
				db.insertMessage(dP.getPacket());
				// the last point stored, in the forms that validation reads
				PreferencesData.saveLong(context, settingEnums.Last_Saved_Lat.toString(), Double.doubleToLongBits(location.getLatitude()));
				PreferencesData.saveLong(context, settingEnums.Last_Saved_Lang.toString(), Double.doubleToLongBits(location.getLongitude()));
				PreferencesData.saveLong(context, settingEnums.Last_Saved_Time.toString(), location.getTime());
				PreferencesData.saveFloat(context, settingEnums.Last_Saved_Bearing.toString(), location.getBearing());
				PreferencesData.saveFloat(context, settingEnums.Last_Saved_Speed.toString(), location.getSpeed());
				return 1;
			}
			else
			{
				return 2;
			}
		}
		return 0;
	}

	///Start send connection to the server, point by point.
	public static void Send(Context context) {
		// Starts senderService, which sends the stored points. If the service is already running,
		// a repeated call reaches the same instance.
		context.startService(new Intent(context.getApplicationContext(), senderService.class));
	}

	///Stop send connection to the server
	public static void StopConnection(Context context) {
		context.stopService(new Intent(context.getApplicationContext(), senderService.class));
	}

	///Set the IP address and port number for sending data to the server
	public static void SetIpANdPort(Context context, String ip, String port) {
		PreferencesData.saveString(context, settingEnums.Server_Ip.toString(), ip);
		PreferencesData.saveString(context, settingEnums.Server_Port.toString(), port);
	}

	/// Get the the number of points has been successfully sent to the server
	public static long numberSentMessages(Context context) {

		// Gives 0 when no count has been saved yet.
		return PreferencesData.getLong(context, settingEnums.Sent_Packet.toString(), 0L);
	}

	/// Get the the number of points has been saved in data base.
	public static long numberBlackBoxMessages(Context context) {
		dataBaseHandler db = new dataBaseHandler(context);
		// Pending points include both ordinary and SOS rows.
		return db.dbMessagesCount() + db.dbSOSCount();
	}
}
