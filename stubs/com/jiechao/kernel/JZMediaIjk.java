/*
 * Stand-in for the com.jiechao ijkplayer media kernel (not served): only named as the player's media class.
 */
package com.jiechao.kernel;

public class JZMediaIjk {
}
