/*
 * Pairs a render command with its target framebuffer and an optional explicit link to another
 * couple, plus two ordered lists of actions for before and after rendering.
 * preprocessDecodedTexAndLinkedCouple is called each frame before the command runs, handing it the
 * decoded textures and a linked couple. Within this class the action lists are only stored and
 * edited.
 */
package com.fendavik.telvobex.renderclass;

import java.util.ArrayList;

/**
 * Preparation before instruct execute and do nothing about gl instruction
 */
public class RenderCouple {
    /**
     * RenderCommon leaves this null for the couples that draw to the screen.
     */
    public RFrameBuffer frameBuffer;
    public RenderCommand command;
    /**
     * When set, this link overrides the previous couple passed in each frame.
     */
    public RenderCouple linkCouple;

    public ArrayList<RenderProcess> didRenderActions;
    public ArrayList<RenderProcess> preRenderActions;

    public RenderCouple initWithCommandAndFrameBuffer( RenderCommand command,RFrameBuffer frameBuffer) {
        this.command = command;
        this.frameBuffer = frameBuffer;
        this.didRenderActions = new ArrayList<RenderProcess>();
        this.preRenderActions = new ArrayList<RenderProcess>();
        return this;
    }

    public void preprocessDecodedTexAndLinkedCouple(int[] decodedTextures, RenderCouple preCouple ) {
        RenderCouple linkCouple = this.linkCouple != null ? this.linkCouple : preCouple;
        command.getDecodedTexIDAndLinkedCouple(decodedTextures,linkCouple);
    }

    /**
     * Reads only didRenderActions and returns null for a negative or out-of-range index.
     */
    public RenderProcess processAtIndex(int index) {
        if (index < 0) {
            return null;

        }
        RenderProcess item = null;
        if (didRenderActions != null && didRenderActions.size() > index) {
            item = didRenderActions.get(index);
        }
        return item;
    }

    /**
     * An index inside the list replaces that item; anything else appends, so with two items, index
     * 5 stores the item at position 2.
     */
    public void addProcess(RenderProcess item, int index) {
        if (index < 0) {
            return ;

        }
        if (didRenderActions.size() > index) {
            didRenderActions.set(index,item);
        }else {
            didRenderActions.add(item);
        }

    }
    /**
     * Same replace-or-append rule as addProcess, applied to preRenderActions.
     */
    public void addPreprocess(RenderProcess item, int index) {
        if (index < 0) {
            return ;

        }
        if (preRenderActions.size() > index) {
            preRenderActions.set(index,item);
        }else {
            preRenderActions.add(item);
        }
    }

    /**
     * Removing an item shifts later ones down by one, so stored indices after it change.
     */
    public void removePreprocessAtIndex(int index) {
        if (index < 0) {
            return ;
        }
        if (preRenderActions.size() > index) {
            preRenderActions.remove(index);
        }
    }

    public void removeProcessAtIndex(int index) {
        if (index < 0) {
            return ;
        }
        if (didRenderActions.size() > index) {
            didRenderActions.remove(index);
        }
    }
}
