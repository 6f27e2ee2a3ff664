// Stand-in for Easemob 2 (a chat service, not served): what a refused chat-service call throws.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
