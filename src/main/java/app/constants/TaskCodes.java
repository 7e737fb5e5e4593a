/*
 * Integer codes for task lifecycle states; interface fields are implicitly public, static and
 * final.
 */
package app.constants;

public interface TaskCodes {

    int CODE_TASK_START = 10040;
    int CODE_TASK_FINISH = 10010033;
    int CODE_TASK_PAUSE = 100004;
    int CODE_TASK_RESUME = 100015;
    int CODE_TASK_CANCEL = 100100;
    int CODE_TASK_FAIL = 100017;
}
