package com.jalrotor.keep.alive;

/**
 * Intent actions of KeepAliveService.
 */
public enum AliveAction {
    START,
    STOP
}
