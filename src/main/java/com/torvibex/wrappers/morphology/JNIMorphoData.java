package com.torvibex.wrappers.morphology;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.Utils;
import com.torvibex.morphology.jni.Native;
import com.slovoed.engine.IDictionaryInfo;
import com.slovoed.engine.sldExceptionResource;
import com.slovoed.engine.sldPRC;
import com.slovoed.engine.sldTranslatorListener;
import com.slovoed.morphology.WordForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class JNIMorphoData implements IMorphologyCore {
	Native nativeMorpho;

	@Override
	public final IDictionaryInfo getDictionaryInfo() {
		return new DictionaryInfoWrapper(this);
	}

	public final void open(String root,
			String dictionaryFileName,
			sldTranslatorListener[] listeners,
			sldPRC prc)
	throws sldExceptionResource {
        if (nativeMorpho == null) {
            nativeMorpho = new Native();
        }
		if (nativeMorpho.open(root+"/", dictionaryFileName) != 0) {
			throw new sldExceptionResource(516);
		}
	}

	public final void close() {
        if (nativeMorpho != null) {
            nativeMorpho.close();
        }
	}

	@Override
	public WordForm[] getBaseForms(String word) {        
        String[] pairs = nativeMorpho.getBaseForms(Utils.prepareWord(word));
        
        WordForm[] result = null;
        if (pairs == null) {
        	return result;
        }
        
        HashMap<String, ArrayList<String>> forms = new HashMap<String, ArrayList<String>>();
        for (int i = 0; i < pairs.length / 2; i++) {
        	ArrayList<String> names = forms.get(pairs[i*2]);
        	if (names == null) {
        		names = new ArrayList<String>();
        	}
        	if (!names.contains(pairs[i*2+1])) {
        		names.add(pairs[i*2+1]);
        	}
        	forms.put(pairs[i*2], names);
        }

        result = new WordForm[forms.size()];
        Iterator<String> key = forms.keySet().iterator();
        for (int i = 0; key.hasNext(); i++) {
        	result[i] = new WordForm();
        	result[i].word = key.next();
        	ArrayList<String> names = forms.get(result[i].word);
            result[i].formNames = names.toArray(new String[names.size()]);
        }

        return result;
	}
}
