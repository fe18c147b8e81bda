package com.cyronex.andybain.cineeyeversion1;

/**
 * The same helpers as the render engine's UriToPath (file names and streams of picked or built-in
 * files), under the name the settings pages import.
 */
public class UriToPath extends com.fendavik.telvobex.util.UriToPath {
}
