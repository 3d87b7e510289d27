/*
 * Empty class; VeldeviaApplication constructs it at the end of onCreate's setup.
 */
package com.veldevia.app.application;

public class VeldeviaApplicationInit {
}
