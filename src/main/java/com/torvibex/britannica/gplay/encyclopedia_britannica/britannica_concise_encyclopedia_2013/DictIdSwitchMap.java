/*
 * Holds two static lookup tables that turn the ordinal of a ManagerDictId.TypeBase or TypeArray
 * constant into a small case number that code can switch on. Any ordinal not given a number keeps
 * the value 0.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

/**
 * Switch tables for the {@link ManagerDictId} enums.
 */
final class DictIdSwitchMap
{
    /**
     * Sized by the enum's constant count, so every ordinal has a slot, and each slot holds 0 until
     * the static block assigns it.
     */
    static final int[] typeBaseCases = new int[ManagerDictId.TypeBase.values().length];

    static final int[] typeArrayCases;

    static 
    {
        // Each assignment is guarded on its own, so if one constant no longer exists the
        // NoSuchFieldError is swallowed, that slot stays 0, and the other entries are still
        // filled.
        try
        {
        	typeBaseCases[ManagerDictId.TypeBase.WORD_BASE.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror)
        {
        }
        try
        {
        	typeBaseCases[ManagerDictId.TypeBase.THISDAY_BASE.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror1)
        {
        }
        try
        {
        	typeBaseCases[ManagerDictId.TypeBase.SEARCH_BASE.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror2)
        {
        }
        try
        {
        	typeBaseCases[ManagerDictId.TypeBase.IMAGE_BASE.ordinal()] = 4;
        }
        catch(NoSuchFieldError nosuchfielderror3)
        {
        }
        // Allocated inside the static block after the TypeBase table is filled, and BASE, SIZE and
        // URL then get 1, 2 and 3.
        typeArrayCases = new int[ManagerDictId.TypeArray.values().length];
        try
        {
        	typeArrayCases[ManagerDictId.TypeArray.BASE.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror4)
        {
        }
        try
        {
        	typeArrayCases[ManagerDictId.TypeArray.SIZE.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror5)
        {
        }
        try
        {
        	typeArrayCases[ManagerDictId.TypeArray.URL.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror6)
        {
        }
    }
}
