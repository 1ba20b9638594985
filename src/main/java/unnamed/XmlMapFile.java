/*
 * XML writer tied to one file and named after it; save wraps the writer's element in a JDOM
 * document and writes it to that file.
 */
package unnamed;

import java.io.File;

import org.jdom.Document;

public class XmlMapFile extends XmlWriter {
    private File file;

    public XmlMapFile(File file) {
        super(file.getName());
        this.file = file;
    }

    public void save() {
        XmlUtil.saveDocument(this.file, new Document(getElement()));
    }
}
