package unnamed;

class ImageMetaDataSerializer implements ConfigSerializer2 {
  public String getName() {
    return "ImageMetaData";
  }

  public ImageInfo read(XmlAttributeReader xar) {
    ImageInfo info = new ImageInfo();
    info.width = xar.getInteger("width");
    info.height = xar.getInteger("height");
    info.hasAlpha = xar.getBoolean("hasAlpha");
    // The field hasColor is stored under the attribute "hasRGB". Read and write must use the same
    // names.
    info.hasColor = xar.getBoolean("hasRGB");
    return info;
  }

  public void write(ImageInfo mergeRequest,
      XmlWriter writer) {
    writer.setAttribute("width", mergeRequest.width);
    writer.setAttribute("height", mergeRequest.height);
    writer.setAttribute("hasAlpha", mergeRequest.hasAlpha);
    writer.setAttribute("hasRGB", mergeRequest.hasColor);
  }

  public void writeObject(Object object, XmlWriter cw) {
    write((ImageInfo) object, cw);
  }
}
