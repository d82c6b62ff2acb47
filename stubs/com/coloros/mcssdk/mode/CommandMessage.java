// Stand-in for the OPPO push SDK (com.coloros.mcssdk.mode.CommandMessage), which no registry serves: the
// result of a command (register, set alias...).
package com.coloros.mcssdk.mode;

/**
 * Holds no fields here; the OPPO SDK's command message carries the command, its response code and
 * content.
 */
public class CommandMessage {
}
