package com.branoro.view;

/**
 * A page guide drawn as tabs: the PageIndicator a device fragment may hand its host.
 */
public interface TabPageGuide extends PageIndicator {
}
