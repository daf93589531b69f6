/*
 * Implements the JAction callbacks through which a connection layer hands this push module its
 * protocol responses, request timeouts, connection events, queued actions and broadcast intents.
 * dispatchMessage builds a response object from the command number and routes it to
 * ResponseRouter, ReportManager or ResponseHandler, returning a long that is either a handler's
 * result, the request id, or -1. dispatchTimeOutMessage sends timeouts for the same commands to
 * TimeoutHandler or ReportManager. Every callback except getBinderByType, getSdkVersion and
 * isSupportedCMD first calls CoreGuard.isReady and only logs when it fails. All log tags and
 * texts, intent actions and extra keys are read by index from the static strings table, which is
 * filled once when the class loads.
 */
package cn.jpush.android.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import cn.jiguang.api.JAction;
import cn.jiguang.api.JResponse;
import cn.jpush.android.CoreGuard;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.core.PushManager;
import cn.jpush.android.core.ReportManager;
import cn.jpush.android.service.ServiceDispatcher;
import cn.jpush.android.service.ServiceIntentHandler;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.Logger2;
import cn.jpush.protocol.AckResponse;
import cn.jpush.protocol.ControlResponse;
import cn.jpush.protocol.DataResponse;

import java.nio.ByteBuffer;

public class MessageAction implements JAction {
   /**
    * Table of 57 entries filled by the static initializer; callers index it directly for tags,
    * messages, action names and extra keys, so the order of entries is part of the contract and
    * must not shift.
    */
   private static final String[] strings;

   /**
    * Returns -1 when the core is not ready, or when push is stopped and the response is an ack
    * whose status is not 20; otherwise the value comes from the handler the response is routed to
    * or is the response's request id.
    */
   @Override
   public long dispatchMessage(Context context, long connection, int cmd, Object head, ByteBuffer body) {
      Logger2.debug(strings[21], strings[49]);
      if(!CoreGuard.isReady(context)) {
         Logger2.warn(strings[21], strings[47]);
         return -1L;
      } else {
         JResponse response;
         // Maps the wire command to a response class: 3 builds an ack, 10, 28 and 29 a control
         // response, 27 a data response; labels 4 to 26 share the default branch, which logs and
         // leaves response null.
         switch(cmd) {
         case 3:
            response = new AckResponse(head, body);
            break;
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
         case 23:
         case 24:
         case 25:
         case 26:
         default:
            Logger2.warn(strings[48], strings[50]);
            response = null;
            break;
         case 10:
         case 28:
         case 29:
            response = new ControlResponse(head, body);
            break;
         case 27:
            response = new DataResponse(head, body);
         }

         // While push is stopped only acks are filtered: an ack with status 20 goes on, any other
         // ack returns -1, and control and data responses are still processed.
         if(ServiceInterface.isPushStopped(context)) {
            Logger2.debug(strings[21], strings[53]);
            if(response != null && response instanceof AckResponse && ((AckResponse)response).getStatus() != 20) {
               return -1L;
            }
         }

         if(response != null) {
            Logger2.info(strings[21], (new StringBuilder(strings[46])).append(response.toString()).toString());
            // The routing switch uses the command the response object reports, not the cmd
            // argument passed in.
            switch(response.getCommand()) {
            case 3:
               // Acks go to the router with the global CoreGuard.appContext instead of the
               // caller's context, and the router's return value becomes this method's result.
               return ResponseRouter.route(CoreGuard.appContext, connection, response);
            case 10:
               // Command 10 is only logged here and then leaves the switch, so the method returns
               // its request id below.
               Logger2.warn(strings[21], strings[51]);
               break;
            case 27:
               // A data response with code 0 is reported as a success for its request id; any
               // other code is reported as a failure carrying that code.
               if(response.code == 0) {
                  ReportManager.getInstance().onSuccess(context, response.getRid().longValue());
               } else {
                  ReportManager.getInstance().onFailure(context, response.getRid().longValue(), response.code);
               }
               break;
            case 28:
            case 29:
               ControlResponse controlResponse = (ControlResponse)response;
               // Command 28 maps to kind 1 and 29 to kind 2; for example a command 29 response
               // with request id 7 calls ResponseHandler.handle(context, content, 2, 7) and
               // returns whatever that call returns.
               int kind;
               if(response.getCommand() == 28) {
                  kind = 1;
               } else {
                  kind = 2;
               }

               return ResponseHandler.handle(context, controlResponse.getContent(), kind, response.getRid().longValue());
            default:
               Logger2.warn(strings[21], (new StringBuilder(strings[52])).append(response.getCommand()).toString());
            }
         }

         // Reached for commands 10, 27 and any command the routing switch does not match, so their
         // result is the response's request id.
         return response.getRid().longValue();
      }
   }

   /**
    * Handles a request that got no reply, using the same command groups as dispatchMessage but
    * with no result value.
    */
   @Override
   public void dispatchTimeOutMessage(Context context, long connection, long rid, int cmd) {
      Logger2.debug(strings[21], strings[44]);
      if(!CoreGuard.isReady(context)) {
         Logger2.warn(strings[21], strings[45]);
      } else {
         // Control commands 10, 28 and 29 are timed out through TimeoutHandler by request id, data
         // command 27 through ReportManager; command 3 and every other command are only logged.
         switch(cmd) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
         case 23:
         case 24:
         case 25:
         case 26:
         default:
            Logger2.debug(strings[21], strings[43]);
            return;
         case 10:
         case 28:
         case 29:
            TimeoutHandler.getInstance(context).onTimeout(rid);
            return;
         case 27:
            ReportManager.getInstance().onTimeout(context, rid);
         }
      }
   }

   /**
    * Supplies no binder for any type.
    */
   @Override
   public IBinder getBinderByType(String type) {
      return null;
   }

   /**
    * The version string is table entry 54.
    */
   @Override
   public String getSdkVersion() {
      return strings[54];
   }

   /**
    * Accepts a Bundle, an Intent or any other object; a null message is ignored without logging,
    * and non-Bundle, non-Intent objects are only logged.
    */
   @Override
   public void handleMessage(Context context, long connection, Object message) {
      if(!CoreGuard.isReady(context)) {
         Logger2.warn(strings[21], strings[15]);
         return;
      }

      if(message != null) {
         if(message instanceof Bundle) {
            ServiceDispatcher.getInstance(context);
            Bundle bundle = (Bundle)message;
            if(bundle != null) {
               // For a Bundle the method only logs its contents before and after reading one int
               // key, then returns.
               Logger2.verbose(strings[5], (new StringBuilder(strings[33])).append(bundle.toString()).toString());
               bundle.getInt(strings[17]);
               Logger2.verbose(strings[5], (new StringBuilder(strings[2])).append(bundle.toString()).toString());
               return;
            }

            Logger2.verbose(strings[5], strings[3]);
         } else if(message instanceof Intent) {
            ServiceIntentHandler.getInstance();
            Intent intent = (Intent)message;
            if(intent == null) {
               Logger2.error(strings[24], strings[39]);
               return;
            }

            String action;
            // getAction is wrapped so that a NullPointerException is logged and ends handling
            // instead of propagating.
            try {
               action = intent.getAction();
               Logger2.info(strings[24], (new StringBuilder(strings[40])).append(action).toString());
            } catch (NullPointerException e) {
               Logger2.error(strings[24], strings[36]);
               return;
            }

            // Readiness is checked again with the application context, and an intent without an
            // action stops here.
            if(!CoreGuard.isReady(context.getApplicationContext()) || action == null) {
               return;
            }

            // An exact match on entry 14 hands the whole intent case to PushManager.handleAction.
            if(strings[14].equals(action)) {
               PushManager.getInstance().handleAction(context);
               return;
            }

            // Actions starting with entry 8 carry a message; when notifications are blocked it is
            // only logged, otherwise the int extra is read with default 0 and logged, and a
            // non-empty content extra is required.
            if(action.startsWith(strings[8])) {
               try {
                  String tag;
                  String text;
                  if(ServiceInterface.isNotificationBlocked(context)) {
                     tag = strings[24];
                     text = strings[6];
                  } else {
                     int code = intent.getIntExtra(strings[22], 0);
                     Logger2.debug(strings[24], (new StringBuilder(strings[31])).append(code).toString());
                     String content = intent.getStringExtra(strings[29]);
                     if(TextUtils.isEmpty(content)) {
                        Logger2.error(strings[24], strings[12]);
                        return;
                     }

                     String extra = intent.getStringExtra(strings[23]);
                     // The parser gets the content plus three other string extras; a non-null
                     // result is marked fromIntent before processing, a null result only logs a
                     // warning, and any exception is printed and ends handling.
                     PushMessage pushMessage = MessageParser.parse(context, content, intent.getStringExtra(strings[41]), extra, intent.getStringExtra(strings[10]));
                     if(pushMessage != null) {
                        pushMessage.fromIntent = true;
                        MessageParser.process(context, pushMessage);
                        return;
                     }

                     tag = strings[24];
                     text = strings[4];
                  }

                  Logger2.warn(tag, text);
                  return;
               } catch (Exception e) {
                  e.printStackTrace();
                  return;
               }
            }

            // An action equal to entry 11 skips every remaining branch, so such intents are
            // dropped silently.
            if(!action.equals(strings[11])) {
               // Network-change intents are matched ignoring case; a missing NetworkInfo extra is
               // logged and ends handling.
               if(action.equalsIgnoreCase(strings[25])) {
                  NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra(strings[32]);
                  if(networkInfo == null) {
                     Logger2.warn(strings[24], strings[27]);
                     return;
                  }

                  Logger2.debug(strings[24], (new StringBuilder(strings[13])).append(networkInfo.toString()).toString());
                  String text;
                  String tag;
                  // Types 2 and 3, the MMS and SUPL mobile types in ConnectivityManager, get one
                  // fixed log line; for other types the boolean extra, then CONNECTED, then
                  // DISCONNECTED are tested in that order, and every branch here only logs.
                  if(2 != networkInfo.getType() && 3 != networkInfo.getType()) {
                     if(intent.getBooleanExtra(strings[16], false)) {
                        tag = strings[24];
                        text = strings[35];
                        Logger2.debug(tag, text);
                        return;
                     }

                     if(NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                        tag = strings[24];
                        text = strings[30];
                        Logger2.debug(tag, text);
                        return;
                     }

                     if(NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {
                        tag = strings[24];
                        text = strings[20];
                        Logger2.debug(tag, text);
                        return;
                     }

                     tag = strings[24];
                     text = (new StringBuilder(strings[34])).append(networkInfo.getState()).append(strings[9]).toString();
                  } else {
                     tag = strings[24];
                     text = strings[19];
                  }

                  Logger2.debug(tag, text);
                  return;
               }

               // Actions starting with entry 18 are handed unchanged to ServiceIntentHandler.
               if(action.startsWith(strings[18])) {
                  ServiceIntentHandler.handleIntent(context, intent);
                  return;
               }

               // Actions starting with entry 37 are logged with one extra, then rebroadcast with a
               // new action, all original extras and the package name as category.
               if(action.startsWith(strings[37])) {
                  Logger2.notice(strings[24], (new StringBuilder(strings[38])).append(intent.getExtras().getString(strings[28])).toString());

                  try {
                     Intent forward = new Intent(strings[26]);
                     forward.putExtras(intent.getExtras());
                     forward.addCategory(context.getPackageName());
                     // The broadcast requires receivers to hold the permission named by the
                     // package name plus entry 7; any Throwable from building or sending it is
                     // logged instead of thrown.
                     context.sendBroadcast(forward, context.getPackageName() + strings[7]);
                     return;
                  } catch (Throwable e) {
                     Logger2.error(strings[24], (new StringBuilder(strings[0])).append(e.getMessage()).toString());
                  }
               }
            }
         } else {
            Logger2.info(strings[21], strings[1]);
         }
      }
   }

   /**
    * True exactly for commands 3, 10, 27, 28 and 29, the same set dispatchMessage builds a
    * response for.
    */
   @Override
   public boolean isSupportedCMD(int cmd) {
      boolean supported;
      if(cmd != 3 && cmd != 10 && cmd != 27 && cmd != 28 && cmd != 29) {
         supported = false;
      } else {
         supported = true;
      }

      return supported;
   }

   /**
    * The handler argument must be an android.os.Handler or null, because it is cast before being
    * passed to ServiceDispatcher.runAction with the bundle.
    */
   @Override
   public void onActionRun(Context context, long connection, Bundle bundle, Object handler) {
      Logger2.info(strings[21], strings[56]);
      if(!CoreGuard.isReady(context)) {
         Logger2.warn(strings[21], strings[55]);
      } else {
         ServiceDispatcher.getInstance(context).runAction(bundle, (Handler)handler);
      }
   }

   /**
    * Event 1 first notifies PushManager of the connection and then syncs the registration id with
    * the application context; event 19 goes to ServiceDispatcher.handleEvent; any other event is
    * ignored.
    */
   @Override
   public void onEvent(Context context, long connection, int event) {
      if(!CoreGuard.isReady(context)) {
         Logger2.warn(strings[21], strings[42]);
      } else {
         switch(event) {
         case 1:
            PushManager.getInstance().onConnected(context);
            PushManager.getInstance().syncRegistrationId(context.getApplicationContext());
            break;
         case 19:
            ServiceDispatcher.getInstance(context).handleEvent();
         }

      }
   }

   // Decodes the string table: each character is XORed with a key that repeats every five positions.
   static {
      // Runs one decoding pass per table entry: each pass takes the current encoded text,
      // transforms it in place, interns it and stores it at slot, then the state below picks the
      // next slot.
      String[] decoded = new String[57];
      String encoded = "";
      int step = -1;
      // step starts at -1 so the first value is stored through the default branch into slot 0;
      // every later case k stores into slot k + 1.
      int slot = 0;

      outer:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length;
         int size = length = chars.length;
         int pos = 0;
         int pending;
         // Texts of zero or one character start with pending set, so the character loop runs at
         // once; longer ones first pass the end-of-text check below, which then sets pending.
         if(size <= 1) {
            pending = 1;
         } else {
            pending = 0;
         }

         while(true) {
            if(pending != 0) {
               int next = pos;
               // Each run of this loop transforms the single character at pos with key index pos %
               // 5, then moves pos forward by one so the end-of-text check runs between
               // characters.
               while(true) {
                  char ch = chars[pos];
                  int keyIndex = next % 5;
                  // Key indexes 0 to 4 select 13, 39, 21, 62 and 5; for example the character at
                  // position 7 has index 2 and is XORed with 21, and the one at position 10 has
                  // index 0 and is XORed with 13.
                  chars[pos] = (char)(ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 5 : 62 : 21 : 39 : 13));
                  next++;
                  if(length != 0) {
                     break;
                  }

                  pos = length;
               }

               pos = next;
               pending = 0;
               continue;
            }

            // Once pos reaches the length every character has been transformed, and the array
            // becomes an interned String.
            if(length <= pos) {
               String value = (new String(chars)).intern();
               // Each case stores the value, resets the input and advances step and slot by one;
               // after the first entry step always equals slot minus 1, so slots 0 to 56 are
               // filled in order.
               switch(step) {
               case 0:
                  decoded[slot] = value;
                  encoded = "";
                  step = 1;
                  slot = 2;
                  continue outer;
               case 1:
                  decoded[slot] = value;
                  encoded = "";
                  step = 2;
                  slot = 3;
                  continue outer;
               case 2:
                  decoded[slot] = value;
                  encoded = "";
                  step = 3;
                  slot = 4;
                  continue outer;
               case 3:
                  decoded[slot] = value;
                  encoded = "";
                  step = 4;
                  slot = 5;
                  continue outer;
               case 4:
                  decoded[slot] = value;
                  encoded = "";
                  step = 5;
                  slot = 6;
                  continue outer;
               case 5:
                  decoded[slot] = value;
                  encoded = "";
                  step = 6;
                  slot = 7;
                  continue outer;
               case 6:
                  decoded[slot] = value;
                  encoded = "";
                  step = 7;
                  slot = 8;
                  continue outer;
               case 7:
                  decoded[slot] = value;
                  encoded = "";
                  step = 8;
                  slot = 9;
                  continue outer;
               case 8:
                  decoded[slot] = value;
                  encoded = "";
                  step = 9;
                  slot = 10;
                  continue outer;
               case 9:
                  decoded[slot] = value;
                  encoded = "";
                  step = 10;
                  slot = 11;
                  continue outer;
               case 10:
                  decoded[slot] = value;
                  encoded = "";
                  step = 11;
                  slot = 12;
                  continue outer;
               case 11:
                  decoded[slot] = value;
                  encoded = "";
                  step = 12;
                  slot = 13;
                  continue outer;
               case 12:
                  decoded[slot] = value;
                  encoded = "";
                  step = 13;
                  slot = 14;
                  continue outer;
               case 13:
                  decoded[slot] = value;
                  encoded = "";
                  step = 14;
                  slot = 15;
                  continue outer;
               case 14:
                  decoded[slot] = value;
                  encoded = "";
                  step = 15;
                  slot = 16;
                  continue outer;
               case 15:
                  decoded[slot] = value;
                  encoded = "";
                  step = 16;
                  slot = 17;
                  continue outer;
               case 16:
                  decoded[slot] = value;
                  encoded = "";
                  step = 17;
                  slot = 18;
                  continue outer;
               case 17:
                  decoded[slot] = value;
                  encoded = "";
                  step = 18;
                  slot = 19;
                  continue outer;
               case 18:
                  decoded[slot] = value;
                  encoded = "";
                  step = 19;
                  slot = 20;
                  continue outer;
               case 19:
                  decoded[slot] = value;
                  encoded = "";
                  step = 20;
                  slot = 21;
                  continue outer;
               case 20:
                  decoded[slot] = value;
                  encoded = "";
                  step = 21;
                  slot = 22;
                  continue outer;
               case 21:
                  decoded[slot] = value;
                  encoded = "";
                  step = 22;
                  slot = 23;
                  continue outer;
               case 22:
                  decoded[slot] = value;
                  encoded = "";
                  step = 23;
                  slot = 24;
                  continue outer;
               case 23:
                  decoded[slot] = value;
                  encoded = "";
                  step = 24;
                  slot = 25;
                  continue outer;
               case 24:
                  decoded[slot] = value;
                  encoded = "";
                  step = 25;
                  slot = 26;
                  continue outer;
               case 25:
                  decoded[slot] = value;
                  encoded = "";
                  step = 26;
                  slot = 27;
                  continue outer;
               case 26:
                  decoded[slot] = value;
                  encoded = "";
                  step = 27;
                  slot = 28;
                  continue outer;
               case 27:
                  decoded[slot] = value;
                  encoded = "";
                  step = 28;
                  slot = 29;
                  continue outer;
               case 28:
                  decoded[slot] = value;
                  encoded = "";
                  step = 29;
                  slot = 30;
                  continue outer;
               case 29:
                  decoded[slot] = value;
                  encoded = "";
                  step = 30;
                  slot = 31;
                  continue outer;
               case 30:
                  decoded[slot] = value;
                  encoded = "";
                  step = 31;
                  slot = 32;
                  continue outer;
               case 31:
                  decoded[slot] = value;
                  encoded = "";
                  step = 32;
                  slot = 33;
                  continue outer;
               case 32:
                  decoded[slot] = value;
                  encoded = "";
                  step = 33;
                  slot = 34;
                  continue outer;
               case 33:
                  decoded[slot] = value;
                  encoded = "";
                  step = 34;
                  slot = 35;
                  continue outer;
               case 34:
                  decoded[slot] = value;
                  encoded = "";
                  step = 35;
                  slot = 36;
                  continue outer;
               case 35:
                  decoded[slot] = value;
                  encoded = "";
                  step = 36;
                  slot = 37;
                  continue outer;
               case 36:
                  decoded[slot] = value;
                  encoded = "";
                  step = 37;
                  slot = 38;
                  continue outer;
               case 37:
                  decoded[slot] = value;
                  encoded = "";
                  step = 38;
                  slot = 39;
                  continue outer;
               case 38:
                  decoded[slot] = value;
                  encoded = "";
                  step = 39;
                  slot = 40;
                  continue outer;
               case 39:
                  decoded[slot] = value;
                  encoded = "";
                  step = 40;
                  slot = 41;
                  continue outer;
               case 40:
                  decoded[slot] = value;
                  encoded = "";
                  step = 41;
                  slot = 42;
                  continue outer;
               case 41:
                  decoded[slot] = value;
                  encoded = "";
                  step = 42;
                  slot = 43;
                  continue outer;
               case 42:
                  decoded[slot] = value;
                  encoded = "";
                  step = 43;
                  slot = 44;
                  continue outer;
               case 43:
                  decoded[slot] = value;
                  encoded = "";
                  step = 44;
                  slot = 45;
                  continue outer;
               case 44:
                  decoded[slot] = value;
                  encoded = "";
                  step = 45;
                  slot = 46;
                  continue outer;
               case 45:
                  decoded[slot] = value;
                  encoded = "";
                  step = 46;
                  slot = 47;
                  continue outer;
               case 46:
                  decoded[slot] = value;
                  encoded = "";
                  step = 47;
                  slot = 48;
                  continue outer;
               case 47:
                  decoded[slot] = value;
                  encoded = "";
                  step = 48;
                  slot = 49;
                  continue outer;
               case 48:
                  decoded[slot] = value;
                  encoded = "";
                  step = 49;
                  slot = 50;
                  continue outer;
               case 49:
                  decoded[slot] = value;
                  encoded = "";
                  step = 50;
                  slot = 51;
                  continue outer;
               case 50:
                  decoded[slot] = value;
                  encoded = "";
                  step = 51;
                  slot = 52;
                  continue outer;
               case 51:
                  decoded[slot] = value;
                  encoded = "";
                  step = 52;
                  slot = 53;
                  continue outer;
               case 52:
                  decoded[slot] = value;
                  encoded = "";
                  step = 53;
                  slot = 54;
                  continue outer;
               case 53:
                  decoded[slot] = value;
                  encoded = "";
                  step = 54;
                  slot = 55;
                  continue outer;
               case 54:
                  decoded[slot] = value;
                  encoded = "";
                  step = 55;
                  slot = 56;
                  continue outer;
               case 55:
                  decoded[slot] = value;
                  // The field is assigned only after slot 56 is stored, so no method reads a
                  // partly filled table through it.
                  strings = decoded;
                  break outer;
               default:
                  decoded[slot] = value;
                  encoded = "";
                  step = 0;
                  slot = 1;
                  continue outer;
               }
            }

            // Requests the next character's transform before the end-of-text check runs again.
            pending = 1;
         }
      }
   }
}
