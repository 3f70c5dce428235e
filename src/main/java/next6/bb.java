/*
 * Reads a binary TMD mesh through BinFileWeb and fills the arrays and counts of the b passed in.
 * loadData reads, in order: a four-char tag, three counts, vertex positions, optional texture
 * coordinates, optional vertex and face normals, then per-face index triples whose byte width
 * depends on the counts. Each index array that is read goes through checkIndices before it is
 * dereferenced. The format number then decides how shared vertex-data objects are keyed and
 * attached to the faces.
 */
package next6;

import java.io.DataInputStream;
import java.io.IOException;

import next2.cc;

import next3.BinFileWeb;

import next4.q;

public class bb
        implements cc {

    /**
     * scaleX and scaleY must be stored before loadData, which multiplies texture coordinates by
     * them. The mesh is filled in place, so it can be left partly filled when an IOException
     * escapes.
     */
    public bb(b mesh, String fileName, int scaleX, int scaleY)
            throws IOException {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        try {
            reader = new BinFileWeb(instance.getApplet(), fileName);
        } catch (IOException ioexception) {
            throw ioexception;
        }
        try {
            loadData(mesh);
        } catch (IOException ioexception1) {
            System.out.println("TMDLoader: loadData() failed.");
            throw ioexception1;
        }
    }

    /**
     * The read calls must match the file layout exactly. The format decides which sections exist,
     * and the counts decide their lengths and index widths. A wrong tag, a bad count or an
     * out-of-range index ends the read with IOException.
     */
    private void loadData(b mesh)
            throws IOException {
        DataInputStream datainputstream = reader.getStream();
        int j = 0;
        try {
            // readChar consumes two bytes, so the tag takes eight bytes.
            char magic[] = new char[4];
            magic[0] = datainputstream.readChar();
            magic[1] = datainputstream.readChar();
            magic[2] = datainputstream.readChar();
            magic[3] = datainputstream.readChar();
            String s = new String(magic);
            // Only these four tags are accepted, giving format 0 to 3. Any other tag throws before
            // a count is read.
            if (s.compareTo("TMD0") == 0) {
                format = 0;
            } else if (s.compareTo("TMD1") == 0) {
                format = 1;
            } else if (s.compareTo("TMD2") == 0) {
                format = 2;
            } else if (s.compareTo("TMD3") == 0) {
                format = 3;
            } else {
                throw new IOException();
            }
            System.out.println((new StringBuffer("TMD file format identified! ID: ")).append(format).toString());
            mesh.u = datainputstream.readInt();
            int uvCount = datainputstream.readInt();
            mesh.w = datainputstream.readInt();
            // Capping the face count at Integer.MAX_VALUE / 3 keeps w * 3, the length of each
            // index array, from overflowing int. A negative count is rejected here instead of
            // reaching an array allocation.
            if (mesh.u < 0 || uvCount < 0 || mesh.w < 0 || mesh.w > Integer.MAX_VALUE / 3) {
                throw new IOException();
            }
            System.out.println((new StringBuffer("Vertices: ")).append(mesh.u).toString());
            System.out.println((new StringBuffer("UV:       ")).append(uvCount).toString());
            System.out.println((new StringBuffer("Faces:    ")).append(mesh.w).toString());
            mesh.x = new vb[mesh.u];
            for (int n = 0; n < mesh.u; n++) {
                // Java evaluates arguments left to right, so the three reads fill x, y and z in
                // file order.
                mesh.x[n] = new vb(datainputstream.readFloat(), datainputstream.readFloat(), datainputstream.readFloat());
            }

            // bit 1 of the format: no texture coordinates stored
            int uCoords[] = new int[uvCount];
            int vCoords[] = new int[uvCount];
            // Coordinates are truncated to int, and V is negated after truncation. With scaleX and
            // scaleY of 256, the pair 0.5, 0.25 becomes 128 and -64. When this block is skipped,
            // both arrays stay zero-filled.
            if ((format & 2) != 2) {
                for (int n = 0; n < uvCount; n++) {
                    uCoords[n] = (int) (datainputstream.readFloat() * (float) scaleX);
                    vCoords[n] = (int) (datainputstream.readFloat() * (float) scaleY) * -1;
                }

            }
            // bit 0 of the format: no normals stored
            q normals[] = new q[mesh.u];
            // The normals array has u entries in both branches. The default q objects made in the
            // else branch are summed into later in formats 1 and 3.
            if ((format & 1) != 1) {
                for (int n = 0; n < mesh.u; n++) {
                    normals[n] = new q(datainputstream.readFloat(), datainputstream.readFloat(), datainputstream.readFloat());
                }

            } else {
                for (int n = 0; n < mesh.u; n++) {
                    normals[n] = new q();
                }

            }
            mesh.z = new gc[mesh.w];
            // Face normals are read only when vertex normals are, one triple per face, and are
            // normalized on read.
            if ((format & 1) != 1) {
                for (int n = 0; n < mesh.w; n++) {
                    mesh.z[n] = new gc();
                    gc face = mesh.z[n];
                    float nx = datainputstream.readFloat();
                    float ny = datainputstream.readFloat();
                    float nz = datainputstream.readFloat();
                    face.normal.á(nx, ny, nz);
                    face.normal.normalize();
                }

            } else {
                for (int n = 0; n < mesh.w; n++) {
                    mesh.z[n] = new gc();
                }

            }
            // index width depends on the number of referenced elements
            int vertexIndices[] = new int[mesh.w * 3];
            // Indices are read as signed values. Bytes are used only below 127 vertices, so every
            // valid index lies in 0 to 125, and a stored byte of 128 or more reads as negative and
            // fails checkIndices. With 200 vertices each index is a two-byte short, and from 32768
            // vertices on it is a four-byte int.
            if (mesh.u < 127) {
                for (int n = 0; n < mesh.w; n++) {
                    vertexIndices[n * 3] = datainputstream.readByte();
                    vertexIndices[n * 3 + 1] = datainputstream.readByte();
                    vertexIndices[n * 3 + 2] = datainputstream.readByte();
                }

            } else if (mesh.u < 32768) {
                for (int n = 0; n < mesh.w; n++) {
                    vertexIndices[n * 3] = datainputstream.readShort();
                    vertexIndices[n * 3 + 1] = datainputstream.readShort();
                    vertexIndices[n * 3 + 2] = datainputstream.readShort();
                }

            } else {
                for (int n = 0; n < mesh.w; n++) {
                    vertexIndices[n * 3] = datainputstream.readInt();
                    vertexIndices[n * 3 + 1] = datainputstream.readInt();
                    vertexIndices[n * 3 + 2] = datainputstream.readInt();
                }

            }
            // Must come before the next loop, which indexes mesh.x directly with these values.
            checkIndices(vertexIndices, mesh.u);
            for (int n = 0; n < mesh.w; n++) {
                // Faces hold references to the shared vb objects, so corners with the same index
                // share one vertex.
                mesh.z[n].vertices[0] = mesh.x[vertexIndices[n * 3]];
                mesh.z[n].vertices[1] = mesh.x[vertexIndices[n * 3 + 1]];
                mesh.z[n].vertices[2] = mesh.x[vertexIndices[n * 3 + 2]];
            }

            int uvIndices[] = new int[mesh.w * 3];
            if ((format & 2) != 2) {
                // Same width rule as the vertex indices, but keyed on uvCount.
                if (uvCount < 127) {
                    for (int n = 0; n < mesh.w; n++) {
                        uvIndices[n * 3] = datainputstream.readByte();
                        uvIndices[n * 3 + 1] = datainputstream.readByte();
                        uvIndices[n * 3 + 2] = datainputstream.readByte();
                    }

                } else if (uvCount < 32768) {
                    for (int n = 0; n < mesh.w; n++) {
                        uvIndices[n * 3] = datainputstream.readShort();
                        uvIndices[n * 3 + 1] = datainputstream.readShort();
                        uvIndices[n * 3 + 2] = datainputstream.readShort();
                    }

                } else {
                    for (int n = 0; n < mesh.w; n++) {
                        uvIndices[n * 3] = datainputstream.readInt();
                        uvIndices[n * 3 + 1] = datainputstream.readInt();
                        uvIndices[n * 3 + 2] = datainputstream.readInt();
                    }

                }
            }
            if ((format & 2) != 2) {
                // Checked only when read. In formats 2 and 3 this array stays zero and is not
                // used.
                checkIndices(uvIndices, uvCount);
            }
            int normalIndices[] = new int[mesh.w * 3];
            if ((format & 1) != 1) {
                // Width and range come from the vertex count because the normals array has one
                // entry per vertex.
                if (mesh.u < 127) {
                    for (int n = 0; n < mesh.w; n++) {
                        normalIndices[n * 3] = datainputstream.readByte();
                        normalIndices[n * 3 + 1] = datainputstream.readByte();
                        normalIndices[n * 3 + 2] = datainputstream.readByte();
                    }

                } else if (mesh.u < 32768) {
                    for (int n = 0; n < mesh.w; n++) {
                        normalIndices[n * 3] = datainputstream.readShort();
                        normalIndices[n * 3 + 1] = datainputstream.readShort();
                        normalIndices[n * 3 + 2] = datainputstream.readShort();
                    }

                } else {
                    for (int n = 0; n < mesh.w; n++) {
                        normalIndices[n * 3] = datainputstream.readInt();
                        normalIndices[n * 3 + 1] = datainputstream.readInt();
                        normalIndices[n * 3 + 2] = datainputstream.readInt();
                    }

                }
            }
            if ((format & 1) != 1) {
                checkIndices(normalIndices, mesh.u);
            }
            // The size is the larger of uvCount and u, because formats 0 and 1 index this array by
            // texture index and formats 2 and 3 by vertex index. For example, 10 vertices with 14
            // texture coordinates give 14 slots. Slots that no face uses stay null.
            if (uvCount >= mesh.u) {
                mesh.v = uvCount;
                mesh.y = new i[uvCount];
            } else {
                mesh.v = mesh.u;
                mesh.y = new i[mesh.u];
            }
            // Each branch creates one i the first time a corner uses a key and gives that same
            // object to every later corner with the key. Its normal and texture coordinates
            // therefore come from the earliest face in file order.
            switch (format) {
            case 0:
                for (int n = 0; n < mesh.w; n++) {
                    int first = uvIndices[n * 3];
                    int second = uvIndices[n * 3 + 1];
                    int third = uvIndices[n * 3 + 2];
                    // Keyed by texture index: a corner whose texture index was already seen reuses
                    // that i, even if its own normal index differs.
                    if (mesh.y[first] == null) {
                        mesh.y[first] = new i(normals[normalIndices[n * 3]], uCoords[first], vCoords[first]);
                    }
                    if (mesh.y[second] == null) {
                        mesh.y[second] = new i(normals[normalIndices[n * 3 + 1]], uCoords[second], vCoords[second]);
                    }
                    if (mesh.y[third] == null) {
                        mesh.y[third] = new i(normals[normalIndices[n * 3 + 2]], uCoords[third], vCoords[third]);
                    }
                    mesh.z[n].vertexData[0] = mesh.y[first];
                    mesh.z[n].vertexData[1] = mesh.y[second];
                    mesh.z[n].vertexData[2] = mesh.y[third];
                }

                break;

            case 1:
            case 3:
                // True for both format 1 and format 3, so this block always runs in this case.
                if ((format & 1) == 1) {
                    // normals are not stored: derive them from the face normals
                    for (int n = 0; n < mesh.w; n++) {
                        // Face normals must exist before the next loop sums them into the vertex
                        // normals.
                        mesh.z[n].computeNormal();
                    }

                    // Each vertex accumulates the normal of every face that uses it and is then
                    // normalized. A vertex shared by faces with normals (0,0,1) and (1,0,0) ends
                    // near (0.707, 0, 0.707).
                    for (int n = 0; n < mesh.w; n++) {
                        normals[vertexIndices[n * 3]].add(mesh.z[n].normal);
                        normals[vertexIndices[n * 3 + 1]].add(mesh.z[n].normal);
                        normals[vertexIndices[n * 3 + 2]].add(mesh.z[n].normal);
                    }

                    for (int n = 0; n < mesh.u; n++) {
                        normals[n].normalize();
                    }

                    if ((format & 2) != 2) {
                        // Format 1: keyed by texture index, with the normal taken from the
                        // corner's vertex.
                        for (int n = 0; n < mesh.w; n++) {
                            int first = uvIndices[n * 3];
                            int second = uvIndices[n * 3 + 1];
                            int third = uvIndices[n * 3 + 2];
                            if (mesh.y[first] == null) {
                                mesh.y[first] = new i(normals[vertexIndices[n * 3]], uCoords[first], vCoords[first]);
                            }
                            if (mesh.y[second] == null) {
                                mesh.y[second] = new i(normals[vertexIndices[n * 3 + 1]], uCoords[second], vCoords[second]);
                            }
                            if (mesh.y[third] == null) {
                                mesh.y[third] = new i(normals[vertexIndices[n * 3 + 2]], uCoords[third], vCoords[third]);
                            }
                            mesh.z[n].vertexData[0] = mesh.y[first];
                            mesh.z[n].vertexData[1] = mesh.y[second];
                            mesh.z[n].vertexData[2] = mesh.y[third];
                        }

                    } else if ((format & 2) == 2) {
                        // Format 3 has no texture data, so this is keyed by vertex index with
                        // texture coordinates 0, 0, and each used vertex gets exactly one i.
                        for (int n = 0; n < mesh.w; n++) {
                            int first = vertexIndices[n * 3];
                            int second = vertexIndices[n * 3 + 1];
                            int third = vertexIndices[n * 3 + 2];
                            if (mesh.y[first] == null) {
                                mesh.y[first] = new i(normals[vertexIndices[n * 3]], 0, 0);
                            }
                            if (mesh.y[second] == null) {
                                mesh.y[second] = new i(normals[vertexIndices[n * 3 + 1]], 0, 0);
                            }
                            if (mesh.y[third] == null) {
                                mesh.y[third] = new i(normals[vertexIndices[n * 3 + 2]], 0, 0);
                            }
                            mesh.z[n].vertexData[0] = mesh.y[first];
                            mesh.z[n].vertexData[1] = mesh.y[second];
                            mesh.z[n].vertexData[2] = mesh.y[third];
                        }

                    }
                }
                break;

            case 2:
                // Format 2: keyed by vertex index, with the normal from the first corner's normal
                // index and texture coordinates fixed at 0, 0.
                for (int n = 0; n < mesh.w; n++) {
                    int first = vertexIndices[n * 3];
                    int second = vertexIndices[n * 3 + 1];
                    int third = vertexIndices[n * 3 + 2];
                    if (mesh.y[first] == null) {
                        mesh.y[first] = new i(normals[normalIndices[n * 3]], 0, 0);
                    }
                    if (mesh.y[second] == null) {
                        mesh.y[second] = new i(normals[normalIndices[n * 3 + 1]], 0, 0);
                    }
                    if (mesh.y[third] == null) {
                        mesh.y[third] = new i(normals[normalIndices[n * 3 + 2]], 0, 0);
                    }
                    mesh.z[n].vertexData[0] = mesh.y[first];
                    mesh.z[n].vertexData[1] = mesh.y[second];
                    mesh.z[n].vertexData[2] = mesh.y[third];
                }

                break;
            }
            return;
        } catch (IOException ioexception) {
            throw ioexception;
        }
    }

    /**
     * Accepts only values from 0 to limit - 1. An empty array passes, and with limit 0 any entry
     * fails.
     */
    private static void checkIndices(int indices[], int limit)
            throws IOException {
        for (int n = 0; n < indices.length; n++) {
            if (indices[n] < 0 || indices[n] >= limit) {
                throw new IOException();
            }
        }
    }

    private static final int FORMAT_TMD0 = 0;
    private static final int FORMAT_TMD1 = 1;
    private static final int FORMAT_TMD2 = 2;
    private BinFileWeb reader;
    private int format;
    private int scaleX;
    private int scaleY;
}
