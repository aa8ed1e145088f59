/*
 * Lets a dialog's host supply its dependencies and be told to finish.
 */
package com.zalnovel.framework.support.appchooser

interface ServiceContract {
  fun inject()

  fun exit()
}
