// Stand-in for the OPPO push SDK (com.coloros.mcssdk.mode.SptDataMessage), which no registry serves: a
// pass-through data message.
package com.coloros.mcssdk.mode;

public class SptDataMessage {
}
