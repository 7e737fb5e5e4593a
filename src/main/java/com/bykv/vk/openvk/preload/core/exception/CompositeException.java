/*
 * Wraps a list of throwables in one checked exception whose stack trace joins the frames of each
 * throwable and of its cause chain, in list order. The list is kept in a private field. Example:
 * two throwables with no causes, having 3 and 2 frames, give 5 frames, and the frames at index 0
 * and 3 carry headers.
 */
package com.bykv.vk.openvk.preload.core.exception;

import java.util.ArrayList;
import java.util.List;

public class CompositeException extends Exception {

    public CompositeException(List<Throwable> throwables) {
        super();
        this.throwables = throwables;
        // With a null or empty list, the stack trace filled in by super() is left unchanged.
        if (throwables != null && !throwables.isEmpty()) {
            List<StackTraceElement> compositeStackTraceElements = new ArrayList<>();
            for (Throwable throwable : throwables) {
                collectStackTrace(throwable, compositeStackTraceElements);
            }
            setStackTrace(compositeStackTraceElements.toArray(new StackTraceElement[compositeStackTraceElements.size()]));
        }
    }

    // Appends the throwable's frames and those of its causes; the first frame of each carries a "Caused by:" header.
    private void collectStackTrace(Throwable throwable, List<StackTraceElement> compositeStackTraceElements) {
        if (throwable == null) return;
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        for (int i = 0, len = stackTraceElements.length; i < len; i++) {
            StackTraceElement stackTraceElement = stackTraceElements[i];
            if (i == 0) {
                String message = throwable.getMessage();
                message = message == null ? "" : message;
                // The header goes into the class-name slot, so a printed trace shows it where the
                // class name would be. A null message becomes an empty string.
                compositeStackTraceElements.add(new StackTraceElement("\b\b\b\nCaused by:" + message + "\n\t" + stackTraceElement.getClassName(), stackTraceElement.getMethodName(), stackTraceElement.getFileName(), stackTraceElement.getLineNumber()));
            } else {
                compositeStackTraceElements.add(stackTraceElement);
            }
        }
        // Recursion runs until getCause returns null, so nested causes end up after their
        // wrapper's frames.
        collectStackTrace(throwable.getCause(), compositeStackTraceElements);
    }
    private List<Throwable> throwables;
}
