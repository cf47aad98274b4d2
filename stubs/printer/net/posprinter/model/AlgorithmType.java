/*
 * Stand-in for the label printer SDK's image algorithm choice (the vendor SDK can't be had here).
 * Dithering: Floyd-Steinberg error diffusion to 1-bit.
 */
package net.posprinter.model;

public enum AlgorithmType {
    Dithering
}
