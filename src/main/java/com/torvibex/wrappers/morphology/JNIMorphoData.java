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
			sldTranslatorListener[] dictionaries,
			sldPRC refRC)
	throws sldExceptionResource {
        if (nativeMorpho == null) {
            nativeMorpho = new Native();
        }
		int res = nativeMorpho.open(root+"/", dictionaryFileName);
		if (res != 0) {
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
		String fixedWord = Utils.prepareWord(word);
        String[] tmp = nativeMorpho.getBaseForms(fixedWord);
        
        WordForm[] result = null;
        if (tmp == null) {
        	return result;
        }
        
        HashMap<String, ArrayList<String>> forms = new HashMap<String, ArrayList<String>>();
        for (int i = 0; i < tmp.length / 2; i++) {
        	ArrayList<String> tmpLst = forms.get(tmp[i*2]);
        	if (tmpLst == null) {
        		tmpLst = new ArrayList<String>();
        	}
        	if (!tmpLst.contains(tmp[i*2+1])) {
        		tmpLst.add(tmp[i*2+1]);
        	}
        	forms.put(tmp[i*2], tmpLst);
        }

        result = new WordForm[forms.size()];
        Iterator<String> key = forms.keySet().iterator();
        for (int i = 0; key.hasNext(); i++) {
        	result[i] = new WordForm();
        	result[i].word = key.next();
        	ArrayList<String> tmpLst = forms.get(result[i].word);
            result[i].formNames = tmpLst.toArray(new String[tmpLst.size()]);
        }

        return result;
	}
}
