/*
 * Callback interfaces taking no argument, one typed argument under two method names, or varargs.
 */
package com.frame.module_business.widget.project;

/*函数接口*/
public interface InterRunnable {
  interface UtilNoneTypesRunnable {
    void run();
  }

  interface UtilTypeRunnable<T> {
    void run(T t);
  }

  interface UtilTypeStandbyRunnable<T> {
    void runStandBy(T t);
  }

  interface UtilArgsRunnable<T> {
    void run(final T... t);
  }
}
